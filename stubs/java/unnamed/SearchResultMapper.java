// Stand-in for a PDF library's internal mapper of search results to its own model; it hands each result on unchanged.
package unnamed;

import android.graphics.pdf.models.PageMatchBounds;

import java.util.function.Function;

/**
 * Maps the platform's text search results of a PDF page; this stand-in keeps the platform type.
 */
public final class SearchResultMapper implements Function<PageMatchBounds, PageMatchBounds>
{
    @Override
    public PageMatchBounds apply(final PageMatchBounds pageMatchBounds) {
        return pageMatchBounds;
    }
}
