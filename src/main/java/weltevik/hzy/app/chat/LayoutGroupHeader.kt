/*
 * Builds a group avatar in a FrameLayout from up to nine member icons, laid out in as many as
 * three rows of square images. Construction inflates R.layout.chat_layout_group_header into the
 * view from the init block, so the row and image children exist before setHeader looks them up by
 * id. setHeader turns MessageBean.headIcon into a list through AppUtil.getPhotoRealList, hides
 * every row and image, then chooses a branch by the list's size. That branch shows the needed
 * rows, sizes each shown image square and loads one list entry into it. The only state carried
 * between calls is the child views' own visibility and size, which is why every call starts by
 * hiding them all.
 */
package weltevik.hzy.app.chat

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import hzy.app.chatlibrary.chat.MessageBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.StringUtil
import hzy.app.networklibrary.util.viewSetLayoutParamsWh
import hzy.app.networklibrary.util.image.setImageURLRound
import weltevik.hzy.app.R

/**
 * The primary constructor has the (Context, AttributeSet?) shape used when the view is inflated
 * from XML, and code callers may leave attrs as null.
 */
class LayoutGroupHeader(context: Context,attrs: AttributeSet? = null) :FrameLayout(context, attrs){
    /**
     * Set once during construction by init and never reassigned; because the init block runs
     * inside the constructor, the lateinit field is always assigned before any other member can
     * read it.
     */
    private lateinit var view: View

    /**
     * Runs as part of construction, so the inflated children are present before the first
     * setHeader call, which needs them for its findViewById lookups.
     */
    init {
        init(context)
    }

    /**
     * Passing this as the root makes the inflater attach the layout's views as children of this
     * FrameLayout and return the root, so view ends up referring to this header itself rather than
     * to a separate child.
     */
    private fun init(mContext:Context){
        view= LayoutInflater.from(mContext).inflate(R.layout.chat_layout_group_header, this)
        // Gives the header MATCH_PARENT for both width and height, so by default it fills its
        // container; a parent that adds the view with its own params replaces these.
        view.layoutParams= ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    /**
     * Shows the icons of info.headIcon as a grid whose row count and image size depend on how many
     * entries getPhotoRealList returns; size is the outer edge length and defaults to
     * StringUtil.dp2px(46f), so callers that pass their own value must use the same units that
     * dp2px returns.
     */
    fun setHeader(info: MessageBean, size: Int = StringUtil.dp2px(46f)){
         // size_all is the edge left after taking off StringUtil.dp2px(4.0f); for example, with
         // size 100 and dp2px(4.0f) returning 8, size_all is 92.
         val size_all =size-StringUtil.dp2px( 4.0f)
         // Edge for a lone image, 12 dp smaller than size_all; continuing the example with
         // dp2px(12f) returning 24, size_one is 92 - 24 = 68.
         val size_one =size_all - StringUtil.dp2px(12f)
         // Edge used when the rows hold at most two images each: 92 / 2 = 46, so two images side
         // by side span exactly size_all.
         val size_two =(size_all) /2
         // Edge used once any row holds three images; integer division drops the remainder, so 92
         // / 3 gives 30 and a full row spans 90, not 92.
         val size_three =(size_all) /3
        // The list's size alone picks the branch below, and each branch reads only indices below
        // that size, so no branch can index past the end of the list.
        var list = AppUtil.getPhotoRealList(info.headIcon)
        // Every row and all nine images are hidden before any branch runs because the same view
        // may be given a new MessageBean; without this, images shown by an earlier call with more
        // icons would stay visible next to the new ones.
        findViewById<LinearLayout>(R.id.img_layout_1).visibility =View.GONE
        findViewById<LinearLayout>(R.id.img_layout_2).visibility =View.GONE
        findViewById<LinearLayout>(R.id.img_layout_3).visibility =View.GONE
        findViewById<ImageView>(R.id.img1).visibility =  View.GONE
        findViewById<ImageView>(R.id.img2).visibility =  View.GONE
        findViewById<ImageView>(R.id.img3).visibility =  View.GONE
        findViewById<ImageView>(R.id.img4).visibility =  View.GONE
        findViewById<ImageView>(R.id.img5).visibility =  View.GONE
        findViewById<ImageView>(R.id.img6).visibility =  View.GONE
        findViewById<ImageView>(R.id.img7).visibility =  View.GONE
        findViewById<ImageView>(R.id.img8).visibility =  View.GONE
        findViewById<ImageView>(R.id.img9).visibility =  View.GONE
        // Arrange the member icons into up to three rows depending on how many there are
        when(list.size){
            // With no icons, a single image of size_one is shown, and its source is the drawable
            // R.drawable.corner_small_bg_grayed, the same drawable passed as the last argument in
            // every branch.
            0->{
                findViewById<LinearLayout>(R.id.img_layout_1).visibility =View.VISIBLE
                findViewById<ImageView>(R.id.img1).viewSetLayoutParamsWh(size_one,size_one)
                findViewById<ImageView>(R.id.img1).visibility =  View.VISIBLE
                findViewById<ImageView>(R.id.img1).setImageURLRound(R.drawable.corner_small_bg_grayed, 0, true, 0, 0, R.drawable.corner_small_bg_grayed)
            }
            // One icon: list[0] goes into img1 at size_one, the same placement as the empty case
            // but with a real entry in place of the drawable.
            1->{
                findViewById<LinearLayout>(R.id.img_layout_1).visibility =View.VISIBLE
                findViewById<ImageView>(R.id.img1).viewSetLayoutParamsWh(size_one,size_one)
                findViewById<ImageView>(R.id.img1).visibility =  View.VISIBLE
                findViewById<ImageView>(R.id.img1).setImageURLRound(list[0], 0, true, 0, 0, R.drawable.corner_small_bg_grayed)
            }
            // Two icons share img_layout_1 as img1 and img2 at size_two; with the example numbers
            // that is 46 + 46 = 92, one row as wide as size_all.
            2->{
                findViewById<LinearLayout>(R.id.img_layout_1).visibility =View.VISIBLE
                findViewById<ImageView>(R.id.img1).viewSetLayoutParamsWh(size_two,size_two)
                findViewById<ImageView>(R.id.img2).viewSetLayoutParamsWh(size_two,size_two)
                findViewById<ImageView>(R.id.img1).visibility =  View.VISIBLE
                findViewById<ImageView>(R.id.img2).visibility =  View.VISIBLE
                findViewById<ImageView>(R.id.img1).setImageURLRound(list[0], 0, true, 0, 0, R.drawable.corner_small_bg_grayed)
                findViewById<ImageView>(R.id.img2).setImageURLRound(list[1], 0, true, 0, 0, R.drawable.corner_small_bg_grayed)
            }
            // Three icons: list[0] alone in img_layout_1, then list[1] and list[2] in img4 and
            // img5 of img_layout_2, all at size_two, so the two rows stack to 92 high in the
            // example.
            3->{
                findViewById<LinearLayout>(R.id.img_layout_1).visibility =View.VISIBLE
                findViewById<ImageView>(R.id.img1).viewSetLayoutParamsWh(size_two,size_two)
                findViewById<ImageView>(R.id.img1).visibility =  View.VISIBLE
                findViewById<ImageView>(R.id.img1).setImageURLRound(list[0], 0, true, 0, 0, R.drawable.corner_small_bg_grayed)
                findViewById<LinearLayout>(R.id.img_layout_2).visibility =View.VISIBLE
                findViewById<ImageView>(R.id.img4).viewSetLayoutParamsWh(size_two,size_two)
                findViewById<ImageView>(R.id.img5).viewSetLayoutParamsWh(size_two,size_two)
                findViewById<ImageView>(R.id.img4).visibility =  View.VISIBLE
                findViewById<ImageView>(R.id.img5).visibility =  View.VISIBLE
                findViewById<ImageView>(R.id.img4).setImageURLRound(list[1], 0, true, 0, 0, R.drawable.corner_small_bg_grayed)
                findViewById<ImageView>(R.id.img5).setImageURLRound(list[2], 0, true, 0, 0, R.drawable.corner_small_bg_grayed)
            }
            // Four icons form two rows of two at size_two: list[0] and list[1] in img1 and img2,
            // list[2] and list[3] in img4 and img5.
            4->{
                findViewById<LinearLayout>(R.id.img_layout_1).visibility =View.VISIBLE
                findViewById<ImageView>(R.id.img1).viewSetLayoutParamsWh(size_two,size_two)
                findViewById<ImageView>(R.id.img2).viewSetLayoutParamsWh(size_two,size_two)
                findViewById<ImageView>(R.id.img1).visibility =  View.VISIBLE
                findViewById<ImageView>(R.id.img2).visibility =  View.VISIBLE
                findViewById<ImageView>(R.id.img1).setImageURLRound(list[0], 0, true, 0, 0, R.drawable.corner_small_bg_grayed)
                findViewById<ImageView>(R.id.img2).setImageURLRound(list[1], 0, true, 0, 0, R.drawable.corner_small_bg_grayed)
                findViewById<LinearLayout>(R.id.img_layout_2).visibility =View.VISIBLE
                findViewById<ImageView>(R.id.img4).viewSetLayoutParamsWh(size_two,size_two)
                findViewById<ImageView>(R.id.img5).viewSetLayoutParamsWh(size_two,size_two)
                findViewById<ImageView>(R.id.img4).visibility =  View.VISIBLE
                findViewById<ImageView>(R.id.img5).visibility =  View.VISIBLE
                findViewById<ImageView>(R.id.img4).setImageURLRound(list[2], 0, true, 0, 0, R.drawable.corner_small_bg_grayed)
                findViewById<ImageView>(R.id.img5).setImageURLRound(list[3], 0, true, 0, 0, R.drawable.corner_small_bg_grayed)
            }
            // Five icons switch to size_three because the second row now holds three: list[0] and
            // list[1] in img1 and img2 above list[2] to list[4] in img4 to img6.
            5->{
                findViewById<LinearLayout>(R.id.img_layout_1).visibility =View.VISIBLE
                findViewById<ImageView>(R.id.img1).viewSetLayoutParamsWh(size_three,size_three)
                findViewById<ImageView>(R.id.img2).viewSetLayoutParamsWh(size_three,size_three)
                findViewById<ImageView>(R.id.img1).visibility =  View.VISIBLE
                findViewById<ImageView>(R.id.img2).visibility =  View.VISIBLE
                findViewById<ImageView>(R.id.img1).setImageURLRound(list[0], 0, true, 0, 0, R.drawable.corner_small_bg_grayed)
                findViewById<ImageView>(R.id.img2).setImageURLRound(list[1], 0, true, 0, 0, R.drawable.corner_small_bg_grayed)
                findViewById<LinearLayout>(R.id.img_layout_2).visibility =View.VISIBLE
                findViewById<ImageView>(R.id.img4).viewSetLayoutParamsWh(size_three,size_three)
                findViewById<ImageView>(R.id.img5).viewSetLayoutParamsWh(size_three,size_three)
                findViewById<ImageView>(R.id.img6).viewSetLayoutParamsWh(size_three,size_three)
                findViewById<ImageView>(R.id.img4).visibility =  View.VISIBLE
                findViewById<ImageView>(R.id.img5).visibility =  View.VISIBLE
                findViewById<ImageView>(R.id.img6).visibility =  View.VISIBLE
                findViewById<ImageView>(R.id.img4).setImageURLRound(list[2], 0, true, 0, 0, R.drawable.corner_small_bg_grayed)
                findViewById<ImageView>(R.id.img5).setImageURLRound(list[3], 0, true, 0, 0, R.drawable.corner_small_bg_grayed)
                findViewById<ImageView>(R.id.img6).setImageURLRound(list[4], 0, true, 0, 0, R.drawable.corner_small_bg_grayed)
            }
            // Six icons fill two full rows of three at size_three, list[0] to list[2] in img1 to
            // img3 and list[3] to list[5] in img4 to img6; with the example numbers the grid is 90
            // wide but only 60 high.
            6->{
                findViewById<LinearLayout>(R.id.img_layout_1).visibility =View.VISIBLE
                findViewById<ImageView>(R.id.img1).viewSetLayoutParamsWh(size_three,size_three)
                findViewById<ImageView>(R.id.img2).viewSetLayoutParamsWh(size_three,size_three)
                findViewById<ImageView>(R.id.img3).viewSetLayoutParamsWh(size_three,size_three)
                findViewById<ImageView>(R.id.img1).visibility =  View.VISIBLE
                findViewById<ImageView>(R.id.img2).visibility =  View.VISIBLE
                findViewById<ImageView>(R.id.img3).visibility =  View.VISIBLE
                findViewById<ImageView>(R.id.img1).setImageURLRound(list[0], 0, true, 0, 0, R.drawable.corner_small_bg_grayed)
                findViewById<ImageView>(R.id.img2).setImageURLRound(list[1], 0, true, 0, 0, R.drawable.corner_small_bg_grayed)
                findViewById<ImageView>(R.id.img3).setImageURLRound(list[2], 0, true, 0, 0, R.drawable.corner_small_bg_grayed)
                findViewById<LinearLayout>(R.id.img_layout_2).visibility =View.VISIBLE
                findViewById<ImageView>(R.id.img4).viewSetLayoutParamsWh(size_three,size_three)
                findViewById<ImageView>(R.id.img5).viewSetLayoutParamsWh(size_three,size_three)
                findViewById<ImageView>(R.id.img6).viewSetLayoutParamsWh(size_three,size_three)
                findViewById<ImageView>(R.id.img4).visibility =  View.VISIBLE
                findViewById<ImageView>(R.id.img5).visibility =  View.VISIBLE
                findViewById<ImageView>(R.id.img6).visibility =  View.VISIBLE
                findViewById<ImageView>(R.id.img4).setImageURLRound(list[3], 0, true, 0, 0, R.drawable.corner_small_bg_grayed)
                findViewById<ImageView>(R.id.img5).setImageURLRound(list[4], 0, true, 0, 0, R.drawable.corner_small_bg_grayed)
                findViewById<ImageView>(R.id.img6).setImageURLRound(list[5], 0, true, 0, 0, R.drawable.corner_small_bg_grayed)

            }
            // Seven icons use all three rows: list[0] alone in img1, list[1] to list[3] in img4 to
            // img6, and list[4] to list[6] in img7 to img9, all at size_three.
            7->{
                findViewById<LinearLayout>(R.id.img_layout_1).visibility =View.VISIBLE
                findViewById<ImageView>(R.id.img1).viewSetLayoutParamsWh(size_three,size_three)
                findViewById<ImageView>(R.id.img1).visibility =  View.VISIBLE
                findViewById<ImageView>(R.id.img1).setImageURLRound(list[0], 0, true, 0, 0, R.drawable.corner_small_bg_grayed)
                findViewById<LinearLayout>(R.id.img_layout_2).visibility =View.VISIBLE
                findViewById<ImageView>(R.id.img4).viewSetLayoutParamsWh(size_three,size_three)
                findViewById<ImageView>(R.id.img5).viewSetLayoutParamsWh(size_three,size_three)
                findViewById<ImageView>(R.id.img6).viewSetLayoutParamsWh(size_three,size_three)
                findViewById<ImageView>(R.id.img4).visibility =  View.VISIBLE
                findViewById<ImageView>(R.id.img5).visibility =  View.VISIBLE
                findViewById<ImageView>(R.id.img6).visibility =  View.VISIBLE
                findViewById<ImageView>(R.id.img4).setImageURLRound(list[1], 0, true, 0, 0, R.drawable.corner_small_bg_grayed)
                findViewById<ImageView>(R.id.img5).setImageURLRound(list[2], 0, true, 0, 0, R.drawable.corner_small_bg_grayed)
                findViewById<ImageView>(R.id.img6).setImageURLRound(list[3], 0, true, 0, 0, R.drawable.corner_small_bg_grayed)
                findViewById<LinearLayout>(R.id.img_layout_3).visibility =View.VISIBLE
                findViewById<ImageView>(R.id.img7).viewSetLayoutParamsWh(size_three,size_three)
                findViewById<ImageView>(R.id.img8).viewSetLayoutParamsWh(size_three,size_three)
                findViewById<ImageView>(R.id.img9).viewSetLayoutParamsWh(size_three,size_three)
                findViewById<ImageView>(R.id.img7).visibility =  View.VISIBLE
                findViewById<ImageView>(R.id.img8).visibility =  View.VISIBLE
                findViewById<ImageView>(R.id.img9).visibility =  View.VISIBLE
                findViewById<ImageView>(R.id.img7).setImageURLRound(list[4], 0, true, 0, 0, R.drawable.corner_small_bg_grayed)
                findViewById<ImageView>(R.id.img8).setImageURLRound(list[5], 0, true, 0, 0, R.drawable.corner_small_bg_grayed)
                findViewById<ImageView>(R.id.img9).setImageURLRound(list[6], 0, true, 0, 0, R.drawable.corner_small_bg_grayed)

            }
            // Eight icons: list[0] and list[1] in img1 and img2, then two full rows with list[2]
            // to list[4] in img4 to img6 and list[5] to list[7] in img7 to img9.
            8->{
                findViewById<LinearLayout>(R.id.img_layout_1).visibility =View.VISIBLE
                findViewById<ImageView>(R.id.img1).viewSetLayoutParamsWh(size_three,size_three)
                findViewById<ImageView>(R.id.img2).viewSetLayoutParamsWh(size_three,size_three)
                findViewById<ImageView>(R.id.img1).visibility =  View.VISIBLE
                findViewById<ImageView>(R.id.img2).visibility =  View.VISIBLE
                findViewById<ImageView>(R.id.img1).setImageURLRound(list[0], 0, true, 0, 0, R.drawable.corner_small_bg_grayed)
                findViewById<ImageView>(R.id.img2).setImageURLRound(list[1], 0, true, 0, 0, R.drawable.corner_small_bg_grayed)
                findViewById<LinearLayout>(R.id.img_layout_2).visibility =View.VISIBLE
                findViewById<ImageView>(R.id.img4).viewSetLayoutParamsWh(size_three,size_three)
                findViewById<ImageView>(R.id.img5).viewSetLayoutParamsWh(size_three,size_three)
                findViewById<ImageView>(R.id.img6).viewSetLayoutParamsWh(size_three,size_three)
                findViewById<ImageView>(R.id.img4).visibility =  View.VISIBLE
                findViewById<ImageView>(R.id.img5).visibility =  View.VISIBLE
                findViewById<ImageView>(R.id.img6).visibility =  View.VISIBLE
                findViewById<ImageView>(R.id.img4).setImageURLRound(list[2], 0, true, 0, 0, R.drawable.corner_small_bg_grayed)
                findViewById<ImageView>(R.id.img5).setImageURLRound(list[3], 0, true, 0, 0, R.drawable.corner_small_bg_grayed)
                findViewById<ImageView>(R.id.img6).setImageURLRound(list[4], 0, true, 0, 0, R.drawable.corner_small_bg_grayed)
                findViewById<LinearLayout>(R.id.img_layout_3).visibility =View.VISIBLE
                findViewById<ImageView>(R.id.img7).viewSetLayoutParamsWh(size_three,size_three)
                findViewById<ImageView>(R.id.img8).viewSetLayoutParamsWh(size_three,size_three)
                findViewById<ImageView>(R.id.img9).viewSetLayoutParamsWh(size_three,size_three)
                findViewById<ImageView>(R.id.img7).visibility =  View.VISIBLE
                findViewById<ImageView>(R.id.img8).visibility =  View.VISIBLE
                findViewById<ImageView>(R.id.img9).visibility =  View.VISIBLE
                findViewById<ImageView>(R.id.img7).setImageURLRound(list[5], 0, true, 0, 0, R.drawable.corner_small_bg_grayed)
                findViewById<ImageView>(R.id.img8).setImageURLRound(list[6], 0, true, 0, 0, R.drawable.corner_small_bg_grayed)
                findViewById<ImageView>(R.id.img9).setImageURLRound(list[7], 0, true, 0, 0, R.drawable.corner_small_bg_grayed)
            }
            else->{
                // Nine or more icons fill the whole three-by-three grid at size_three with list[0]
                // to list[8]; any entry from index 9 on is not shown, so a list of twelve looks
                // the same as one holding only its first nine.
                findViewById<LinearLayout>(R.id.img_layout_1).visibility =View.VISIBLE
                findViewById<ImageView>(R.id.img1).viewSetLayoutParamsWh(size_three,size_three)
                findViewById<ImageView>(R.id.img2).viewSetLayoutParamsWh(size_three,size_three)
                findViewById<ImageView>(R.id.img3).viewSetLayoutParamsWh(size_three,size_three)
                findViewById<ImageView>(R.id.img1).visibility =  View.VISIBLE
                findViewById<ImageView>(R.id.img2).visibility =  View.VISIBLE
                findViewById<ImageView>(R.id.img3).visibility =  View.VISIBLE
                findViewById<ImageView>(R.id.img1).setImageURLRound(list[0], 0, true, 0, 0, R.drawable.corner_small_bg_grayed)
                findViewById<ImageView>(R.id.img2).setImageURLRound(list[1], 0, true, 0, 0, R.drawable.corner_small_bg_grayed)
                findViewById<ImageView>(R.id.img3).setImageURLRound(list[2], 0, true, 0, 0, R.drawable.corner_small_bg_grayed)
                findViewById<LinearLayout>(R.id.img_layout_2).visibility =View.VISIBLE
                findViewById<ImageView>(R.id.img4).viewSetLayoutParamsWh(size_three,size_three)
                findViewById<ImageView>(R.id.img5).viewSetLayoutParamsWh(size_three,size_three)
                findViewById<ImageView>(R.id.img6).viewSetLayoutParamsWh(size_three,size_three)
                findViewById<ImageView>(R.id.img4).visibility =  View.VISIBLE
                findViewById<ImageView>(R.id.img5).visibility =  View.VISIBLE
                findViewById<ImageView>(R.id.img6).visibility =  View.VISIBLE
                findViewById<ImageView>(R.id.img4).setImageURLRound(list[3], 0, true, 0, 0, R.drawable.corner_small_bg_grayed)
                findViewById<ImageView>(R.id.img5).setImageURLRound(list[4], 0, true, 0, 0, R.drawable.corner_small_bg_grayed)
                findViewById<ImageView>(R.id.img6).setImageURLRound(list[5], 0, true, 0, 0, R.drawable.corner_small_bg_grayed)
                findViewById<LinearLayout>(R.id.img_layout_3).visibility =View.VISIBLE
                findViewById<ImageView>(R.id.img7).viewSetLayoutParamsWh(size_three,size_three)
                findViewById<ImageView>(R.id.img8).viewSetLayoutParamsWh(size_three,size_three)
                findViewById<ImageView>(R.id.img9).viewSetLayoutParamsWh(size_three,size_three)
                findViewById<ImageView>(R.id.img7).visibility =  View.VISIBLE
                findViewById<ImageView>(R.id.img8).visibility =  View.VISIBLE
                findViewById<ImageView>(R.id.img9).visibility =  View.VISIBLE
                findViewById<ImageView>(R.id.img7).setImageURLRound(list[6], 0, true, 0, 0, R.drawable.corner_small_bg_grayed)
                findViewById<ImageView>(R.id.img8).setImageURLRound(list[7], 0, true, 0, 0, R.drawable.corner_small_bg_grayed)
                // In every branch the images that are sized are exactly the ones made visible, and
                // all of them get the same trailing arguments 0, true, 0, 0 and
                // R.drawable.corner_small_bg_grayed, so only the source differs between them.
                findViewById<ImageView>(R.id.img9).setImageURLRound(list[8], 0, true, 0, 0, R.drawable.corner_small_bg_grayed)
            }
        }

    }


}
