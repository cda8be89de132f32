/*
 * Supplies rows for a RecyclerView of articles: every article gets the same view type and an
 * ArticleViewHolder built over the thumbnail row layout.
 */
package pl.dormeren.amistad.appGuide.article.recommended

import android.view.LayoutInflater
import android.view.ViewGroup
import pl.norririo.library.lists.recyclerView.normal.BaseViewHolder
import pl.norririo.library.lists.recyclerView.normal.ViewHolderManager
import pl.norririo.dormeren.guideCommon.article.Article
import pl.dormeren.amistad.appGuide.R
import pl.dormeren.amistad.appGuide.article.list.recyclerView.ArticleViewHolder

class ThumbnailArticleViewHolderManager : ViewHolderManager<Article>() {

    override fun getType(item: Article, position: Int): Int {
        // Only one row type exists, so every item and position maps to type 0.
        return 0
    }

    override fun createViewHolder(
        viewType: Int,
        parent: ViewGroup,
        inflater: LayoutInflater
    ): BaseViewHolder<Article> {
        // attachToRoot is false because the RecyclerView attaches the row itself; parent still
        // supplies the layout params.
        val view = inflater.inflate(R.layout.row_thumbnail_article, parent, false)
        return ArticleViewHolder(view)
    }

}
