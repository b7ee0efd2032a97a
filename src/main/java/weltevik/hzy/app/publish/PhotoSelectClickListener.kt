/*
 * Photo-grid callbacks for one product row: deleting a photo removes its path from the product's
 * photo string and stores the rest back comma-joined, while the dialog and video callbacks do
 * nothing.
 */
package weltevik.hzy.app.publish

import android.text.TextUtils

import hzy.app.networklibrary.basbean.PhotoListBean
import hzy.app.networklibrary.bean.ChanpinInfo
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.view.LayoutPhotoSelect

internal class PhotoSelectClickListener(private val adapter: FabuChangshangInfoFragmentInitMainChapinRecyclerAdapterClosure, private val info: ChanpinInfo, private val position: Int) : LayoutPhotoSelect.ClickListener {
    override fun deleteInfo(item: PhotoListBean) {
        //删除
        val allPhotoList = AppUtil.getPhotoRealList(info.photo)
        if (allPhotoList.contains(item.photoPath)) {
            allPhotoList.remove(item.photoPath)
        }
        // Joins without a leading comma: for paths a, b, c with b deleted, the loop yields "a" and
        // then "a,c".
        var resultPhoto = ""
        for (photo in allPhotoList) {
            resultPhoto = if (TextUtils.isEmpty(resultPhoto)) {
                resultPhoto + photo
            } else {
                "$resultPhoto,$photo"
            }
        }
        info.photo = resultPhoto
    }

    override fun clickDeleteNeedDialog(deleteListener: LayoutPhotoSelect.DeleteConfirmListener) {
    }

    override fun clickOpenVideoAct(photo: String, url: String) {
    }
}
