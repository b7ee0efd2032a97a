/*
 * Shows emoji strings as pages in a ViewPager, with one page for each inner list of `list` laid
 * out as a seven-column grid. instantiateItem inflates a page and passes that page's list to
 * initRecycler, which builds an adapter for the grid cells. The last entry of every page is drawn
 * as a delete button instead of text. Tapping it calls onEmojiBack, while tapping any other cell
 * calls onEmojiClick with that cell's string. The listener is read at tap time, so
 * setEmojiClickListener also affects pages that already exist.
 */
package hzy.app.chatlibrary.chat

import android.content.Context
import android.support.v4.view.PagerAdapter
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import hzy.app.chatlibrary.R
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.view.TextViewApp

class EmojiViewPagerAdapter(val context: Context, val list: List<List<String>>) :
    PagerAdapter() {
    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        // The page object is the inflated view that instantiateItem returns, so an equality check
        // is enough to match them.
        return view == `object`
    }

    /**
     * Each inner list is one page, so an empty outer list gives no pages.
     */
    override fun getCount(): Int {
        return list.size
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val inflater = LayoutInflater.from(context)
        val pageView = inflater.inflate(R.layout.chat_view_emoji, null)
        val recyclerView = pageView.findViewById<RecyclerView>(R.id.recycler_view)
        initRecycler(recyclerView, list[position])
        container.addView(pageView)
        return pageView
    }

    private fun initRecycler(recyclerView: RecyclerView, mList: List<String>) {
        // Seven columns per row, so a page of 21 strings fills three rows, and the 21st cell is
        // the delete button.
        val manager = GridLayoutManager(context, 7)
        manager.orientation = GridLayoutManager.VERTICAL
        val mAdapter = object : BaseRecyclerAdapter<String>(R.layout.chat_item_emoji, mList.toMutableList()) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MyViewHolder(view)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MyViewHolder) {
                    val bean = mList[position]
                    // On a 21-entry page, position 20 shows the back image and hides the text, and
                    // positions 0 to 19 do the opposite.
                    if (position == mList.size - 1) {
                        //表情末尾的回删按钮
                        holder.emoji_back_img.visibility = View.VISIBLE
                        holder.emoji_text.visibility = View.GONE
                    } else {
                        holder.emoji_text.visibility = View.VISIBLE
                        holder.emoji_back_img.visibility = View.GONE
                    }
                    // The string is still set on the last cell, but it is not shown because that
                    // text view is gone.
                    holder.emoji_text.text = bean
                    holder.emoji_layout.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            if (position == mList.size - 1) {
                                //表情末尾的回删按钮
                                if (emojiClickListener != null) {
                                    if (emojiClickListener != null) {
                                        emojiClickListener!!.onEmojiBack()
                                    }
                                }
                            } else {
                                if (emojiClickListener != null) {
                                    if (emojiClickListener != null) {
                                        emojiClickListener!!.onEmojiClick(mList[position])
                                    }
                                }
                            }
                        }
                    })
                }
            }
        }
        recyclerView.layoutManager = manager
        // A zero change duration makes rebound cells update at once, without a change animation.
        recyclerView.itemAnimator.changeDuration = 0
        //设置adapter
        recyclerView.adapter = mAdapter
    }

    class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var emoji_text: TextView = view.findViewById<TextViewApp>(R.id.emoji_text)
        var emoji_back_img: ImageView = view.findViewById(R.id.emoji_back_img)
        var emoji_view: ImageView = view.findViewById(R.id.emoji_view)
        var emoji_layout: LinearLayout = view.findViewById(R.id.emoji_layout)

    }

    /**
     * Stays null until setEmojiClickListener is called, and until then taps do nothing.
     */
    private var emojiClickListener: EmojiFragment.OnEmojiClickListener? = null

    fun setEmojiClickListener(emojiClickListener: EmojiFragment.OnEmojiClickListener) {
        this.emojiClickListener = emojiClickListener
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
    }
}
