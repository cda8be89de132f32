/*
 * Binds an article's image and name into a list row.
 */
package pl.dormeren.amistad.appGuide.article.list.recyclerView

import android.view.View
import pl.dormeren.amistad.appGuide.R
import pl.dormeren.amistad.appGuideUi.item.loadItemImage
import pl.norririo.dormeren.dormerenCommon.baseItem.loadItemName
import pl.norririo.dormeren.guideCommon.article.Article
import pl.norririo.library.lists.recyclerView.normal.BaseViewHolder

class ArticleViewHolder(itemView: View) : BaseViewHolder<Article>(itemView) {

    /**
     * Finds both views again on every bind, and the loader helpers fill them from the article.
     */
    override fun bind(position: Int, entity: Article) {
        loadItemImage(entity, itemView.findViewById(R.id.item_image))
        loadItemName(entity, itemView.findViewById(R.id.item_name))
    }
}
