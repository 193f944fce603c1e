/*
 * Lists five SQL transaction commands: end, rollback and three begin modes.
 */
package unnamed;

/**
 * SQL transaction commands.
 */
public enum TransactionCommand {
    END,
    ROLLBACK,
    BEGIN_EXCLUSIVE,
    BEGIN_IMMEDIATE,
    BEGIN_DEFERRED
}
