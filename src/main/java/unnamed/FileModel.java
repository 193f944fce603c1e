package unnamed;

/**
 * The model a ModelHolder holds; nothing reads anything from it.
 */
public class FileModel {
}
