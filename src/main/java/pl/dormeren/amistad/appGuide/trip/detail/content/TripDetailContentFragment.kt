/*
 * Shows the content section of a trip detail screen: name, category image, info bar, distance,
 * HTML description, a photo pager and a horizontal list of related places. State comes from a
 * TripContentViewModel obtained through navGraphViewModel for the feature_trip_detail graph, and
 * each TripContentViewState it emits is drawn in full by renderViewState. Clicks and place-row
 * selections are passed on to a TripDetailPort instead of being handled here. A ScrollUp effect
 * moves the view back to its top. The last rendered state is kept so the photo pager and
 * description are rebuilt only when their data changes.
 */
package pl.dormeren.amistad.appGuide.trip.detail.content

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.github.rubensousa.gravitysnaphelper.GravitySnapHelper
import pl.norririo.library.android_utils_library.ParentFragmentDelegate
import pl.norririo.library.mvvm.architecture.liveData.observeEvent
import pl.norririo.library.mvvm.architecture.liveData.observeSkipNull
import pl.norririo.library.photo_utils_library.Photo
import pl.norririo.library.photopager.PagerBuilder
import pl.norririo.library.units.distance.Distance
import pl.norririo.library.view_utils_library.hideView
import pl.norririo.library.view_utils_library.loadColor
import pl.norririo.library.view_utils_library.onClick
import pl.norririo.library.view_utils_library.setTextColor
import pl.norririo.library.view_utils_library.showView
import pl.norririo.dormeren.coretreespotbridge.extensions.navGraphViewModel
import pl.norririo.dormeren.coretreespotbridge.multimedia.ImageSize
import pl.norririo.dormeren.guideCommon.place.Place
import pl.norririo.dormeren.guideCommon.place.list.PlaceList
import pl.norririo.dormeren.guideCommon.trip.Trip
import pl.norririo.dormeren.dormerenCommon.baseItem.HtmlDescription
import pl.dormeren.amistad.appGuide.R
import pl.dormeren.amistad.appGuide.place.recommended.recyclerView.ThumbnailPlaceViewHolderManager
import pl.dormeren.amistad.appGuide.trip.detail.content.viewData.TripContentViewEffect
import pl.dormeren.amistad.appGuide.trip.detail.content.viewData.TripContentViewState
import pl.dormeren.amistad.appGuideUi.info.TripDetailInfo

class TripDetailContentFragment : Fragment(R.layout.fragment_trip_content) {
    /**
     * The port is looked up through ParentFragmentDelegate, and every navigation action in this
     * fragment goes through it.
     */
    private val contentPort: TripDetailPort by ParentFragmentDelegate()

    private val contentViewModel: TripContentViewModel by navGraphViewModel(R.id.feature_trip_detail)

    /**
     * Holds the state last drawn by renderViewState, which renderPhotos and renderDescription
     * compare against to skip unchanged work.
     */
    private var lastState: TripContentViewState? = null

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)

        initializeRelatedPlacesList()
        initializeClicks()

        // Cleared for each new view so the fresh, empty views still get photos and a description,
        // even if the view model sends the same state again.
        lastState = null

        // Registered after the list and clicks are set up, because renderViewState submits places
        // to that list.
        contentViewModel.stateData.observeSkipNull(viewLifecycleOwner, ::renderViewState)

        // Effects are handled apart from state, and ScrollUp scrolls the root view to offset 0,0.
        contentViewModel.contentViewEffectData.observeEvent(viewLifecycleOwner) {
            when (it) {
                TripContentViewEffect.ScrollUp -> {
                    view.scrollTo(0, 0)
                }
            }
        }
    }

    /**
     * The location info row and the Google button both call navigateByGoogle, while the trip
     * navigate button calls navigateOnTrip.
     */
    private fun initializeClicks() {
        requireView().findViewById<View>(R.id.item_location_info).onClick {
            contentPort.navigateByGoogle()
        }

        requireView().findViewById<View>(R.id.item_location_info).onClick {
            contentPort.navigateByGoogle()
        }

        requireView().findViewById<TextView>(R.id.trip_detail_navigate).onClick {
            contentPort.navigateOnTrip()
        }

        requireView().findViewById<TextView>(R.id.trip_detail_navigate_by_google).onClick {
            contentPort.navigateByGoogle()
        }
    }

    private fun initializeRelatedPlacesList() {
        // Lays the related places out horizontally and snaps each item to the start edge.
        requireView().findViewById<PlaceList>(R.id.trip_places_label_recycler_view).apply {
            initialize(
                ThumbnailPlaceViewHolderManager(),
                LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false),
                GravitySnapHelper(Gravity.START),
            )
        }

        requireView().findViewById<PlaceList>(R.id.trip_places_label_recycler_view)
            .onRowClickedListener {
                // Selecting a row opens the detail screen for that place's id.
                contentPort.startPlaceDetail(it.id)
            }
    }

    /**
     * lastState is set only at the end, because renderPhotos and renderDescription read it as the
     * previously shown state. For example, if only places change, photos and description compare
     * equal, and neither the pager nor the text view is reloaded.
     */
    internal fun renderViewState(tripContentViewState: TripContentViewState) {
        renderTrip(tripContentViewState.trip, tripContentViewState.distanceFromUser)
        renderDescription(
            tripContentViewState.description,
            requireView().findViewById<TextView>(R.id.item_description_web_view)
        )
        renderPhotos(tripContentViewState.photos)
        renderPlaces(tripContentViewState.places)

        // Sets the navigate button's listener again on each render, with the same action as in
        // initializeClicks.
        requireView().findViewById<TextView>(R.id.trip_detail_navigate).onClick {
            contentPort.navigateOnTrip()
        }

        lastState = tripContentViewState
    }

    private fun renderPlaces(places: List<Place>) {
        // An empty list hides the heading, but it is still submitted so that earlier rows are
        // cleared.
        if (places.isEmpty()) {
            requireView().findViewById<TextView>(R.id.trip_places_label).hideView()
        } else {
            requireView().findViewById<TextView>(R.id.trip_places_label).showView()
        }
        requireView().findViewById<PlaceList>(R.id.trip_places_label_recycler_view)
            .submitList(places.toMutableList())
    }

    private fun renderPhotos(photos: List<Photo>) {
        // Rebuilding the pager is skipped when the photos did not change
        if (lastState?.photos == photos) return

        // Builds a new pager each time the photos change, and it scrolls on its own every 5
        // seconds.
        val pager = PagerBuilder().setScrollable(hasScroll = true, scrollIntervalSeconds = 5L)
            .build()

        if (photos.isNotEmpty()) {
            requireView().findViewById<TextView>(R.id.trip_pictures_label).showView()
            requireView().findViewById<FrameLayout>(R.id.trip_photo_pager_container).showView()
            pager.load(photos)

            // replace swaps any earlier pager in the container for the new one.
            childFragmentManager.beginTransaction()
                .replace(R.id.trip_photo_pager_container, pager)
                .commit()
        } else if (photos.isEmpty()) {
            requireView().findViewById<TextView>(R.id.trip_pictures_label).hideView()
            requireView().findViewById<FrameLayout>(R.id.trip_photo_pager_container).hideView()
        }
    }

    private fun renderTrip(trip: Trip?, distanceFromUser: Distance?) {
        // With no trip, the trip views keep whatever they showed before.
        if (trip == null) return

        requireView().findViewById<TextView>(R.id.trip_detail_name).text = trip.name
        trip.getCategoryPhoto(ImageSize.MEDIUM).load(requireContext())
            .loadInto(requireView().findViewById(R.id.trip_detail_category_image))

        requireView().findViewById<TripDetailInfo>(R.id.trip_detail_info).bind(
            trip.duration,
            trip.distance,
            distanceFromUser,
            trip.difficulty
        )

        // A known distance is shown as km/m text, and the text and arrow are tinted
        // mountain_meadow. Otherwise the whole location row is hidden, which also removes its
        // navigate-by-Google click target.
        if (distanceFromUser != null) {
            requireView().findViewById<TextView>(R.id.item_distance_text).text =
                distanceFromUser.toStringKmMetres()
            requireView().findViewById<TextView>(R.id.item_distance_text).setTextColor(
                context?.loadColor(R.color.mountain_meadow)!!
            )
            requireView().findViewById<ImageView>(R.id.item_distance_arrow).imageTintList =
                ColorStateList.valueOf(
                    context?.loadColor(R.color.mountain_meadow)!!
                )
            requireView().findViewById<View>(R.id.item_location_info).showView()
        } else {
            requireView().findViewById<View>(R.id.item_location_info).hideView()
        }
    }

    private fun renderDescription(description: HtmlDescription?, textView: TextView) {
        // A null description leaves the text view unchanged.
        if (description == null) return

        // The text view is reloaded only when the description changed
        if (lastState?.description?.equals(description) == true) return

        // Renders the HTML description into the given text view.
        description.loadToTextView(textView)
    }
}
