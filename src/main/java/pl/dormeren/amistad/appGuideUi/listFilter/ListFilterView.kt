/*
 * Shows a filter bar with a category icon, a title and a button that opens the filter. The init
 * block inflates the layout into this view and sends button clicks to onOpenFilterClick, so
 * callers set that property instead of reaching for the button. bind sends each SelectedCategory
 * case to a private helper. Each helper sets the title text and then shows, hides or replaces the
 * icon.
 */
package pl.dormeren.amistad.appGuideUi.listFilter

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.button.MaterialButton
import pl.norririo.library.photo_utils_library.Photo
import pl.norririo.library.view_utils_library.hideView
import pl.norririo.library.view_utils_library.layoutInflater
import pl.norririo.library.view_utils_library.onClick
import pl.norririo.library.view_utils_library.showView
import pl.dormeren.amistad.appGuideUi.R

class ListFilterView(context: Context, attrs: AttributeSet?) :
    ConstraintLayout(context, attrs) {
    /**
     * This is read on each click rather than captured at init, so it can be set or replaced after
     * construction; while it is null, clicks do nothing.
     */
    var onOpenFilterClick: (() -> Unit)? = null

    init {
        layoutInflater.inflate(R.layout.view_filter_list, this, true)
        findViewById<MaterialButton>(R.id.list_filter_open_button).onClick {
            onOpenFilterClick?.invoke()
        }

    }

    fun bind(selectedCategory: SelectedCategory) {
        when (selectedCategory) {
            is SelectedCategory.Concrete -> {
                bindCategory(selectedCategory.categoryName, selectedCategory.categoryPhoto)
            }
            SelectedCategory.None -> {
                bindNoneCategoryPicked()

            }
            SelectedCategory.Many -> {
                bindManyCategoriesPicked()
            }
        }
    }

    private fun bindManyCategoriesPicked() {
        // The icon is shown again here because bindCategory may have hidden it for an invalid
        // photo.
        findViewById<ImageView>(R.id.list_filter_category_icon).showView()
        findViewById<TextView>(R.id.list_filter_category_title).text =
            context.getString(R.string.several_categories)
        findViewById<ImageView>(R.id.list_filter_category_icon)
            .setImageResource(R.drawable.ic_all_category)
    }

    private fun bindCategory(categoryName: String, categoryPhoto: Photo) {
        findViewById<TextView>(R.id.list_filter_category_title).text = categoryName

        // Without a valid photo the icon is hidden, so it never keeps showing a previously bound
        // category's image.
        if (categoryPhoto.isValid()) {
            categoryPhoto
                .load(findViewById<ImageView>(R.id.list_filter_category_icon))
                .loadInto(findViewById<ImageView>(R.id.list_filter_category_icon))

            findViewById<ImageView>(R.id.list_filter_category_icon).showView()
        } else {
            findViewById<ImageView>(R.id.list_filter_category_icon).hideView()
        }

    }

    private fun bindNoneCategoryPicked() {
        // This matches the several-categories case except for the title string.
        findViewById<ImageView>(R.id.list_filter_category_icon).showView()
        findViewById<TextView>(R.id.list_filter_category_title).setText(R.string.any_category)
        findViewById<ImageView>(R.id.list_filter_category_icon)
            .setImageResource(R.drawable.ic_all_category)
    }


    /**
     * None, Concrete and Many stand for zero, exactly one and several chosen categories, which is
     * how ListFilterWidget maps them.
     */
    sealed class SelectedCategory {
        object None : SelectedCategory()

        class Concrete(
            val categoryName: String,
            val categoryPhoto: Photo
        ) : SelectedCategory()

        object Many : SelectedCategory()
    }
}
