/*
 * Holds an article's full content: its name, HTML description and multimedia list.
 */
package pl.norririo.dormeren.guideCommon.article

import pl.norririo.dormeren.dormerenCommon.baseItem.HtmlDescription
import pl.norririo.dormeren.guideCommon.multimedia.ItemMultimedia

data class ArticleDetail(val name: String, val description: HtmlDescription, val multimedia: List<ItemMultimedia>)
