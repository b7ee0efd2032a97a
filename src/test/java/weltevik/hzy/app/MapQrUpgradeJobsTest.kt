/*
 * Robolectric tests for the map, location, QR and upgrade flows, driven by tapping real screens.
 * Results are checked against StubBackend, the IM SDK, Robolectric shadows and the files written.
 * setUp grants location and camera permissions. tearDown restores the default locale and clears
 * the two system properties the tests set: the location string and the picture directory. Other
 * inputs are given through shadows: an installed package for navigation and a bound download
 * service for the upgrade. Two helpers read the stored protocol record by reflection and list the
 * place names shown on the search screen.
 */
package weltevik.hzy.app

import android.Manifest
import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.graphics.drawable.BitmapDrawable
import android.provider.Settings
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import cn.luck.picture.lib.PictureSelectorActivity
import com.google.gson.Gson
import com.hyphenate.chat.EMMessage
import com.hyphenate.chat.EMStandInServer
import com.liulishuo.filedownloader.services.FileDownloadService
import hyz.app.gaodemaplibrary.MapNaviUtils
import hyz.app.gaodemaplibrary.SearchAddressActivity
import hyz.app.gaodemaplibrary.SelectCityListActivity
import hzy.app.chatlibrary.chat.MessageExtBean
import hzy.app.networklibrary.base.TipDialogFragment
import hzy.app.networklibrary.util.getCityLocation
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import weltevik.hzy.app.chat.ChatActivity
import weltevik.hzy.app.chat.ShowMapAddressActivity
import weltevik.hzy.app.publish.FabuPhotoVodActivity
import weltevik.hzy.app.qrcode.MyCodeCaptureActivity
import weltevik.hzy.app.qrcode.QRCodeActivity
import weltevik.stub.StubBackend
import java.awt.image.BufferedImage
import java.io.File
import java.net.URL
import java.net.URLEncoder
import java.nio.file.Files
import java.util.Locale
import javax.imageio.ImageIO

/** Address search, city picker and navigation (J24), location upload (J25), QR code (J27), upgrade (J28). Logged in as user 1 (张明远). */
@RunWith(RobolectricTestRunner::class)
class MapQrUpgradeJobsTest {
    /**
     * This is a getter, so each use asks Robolectric for the current application.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * It is captured when the test instance is made, so tearDown can restore it after a test
     * changes it.
     */
    private val locale = Locale.getDefault()

    @Before
    fun setUp() {
        Ui.fresh()
        // Location and camera permissions are granted up front, so the screens tested here do not
        // stop at a permission request.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA)
    }

    @After
    fun tearDown() {
        Locale.setDefault(locale)
        System.clearProperty("amap.location")
        System.clearProperty(PictureSelectorActivity.DIR_PROPERTY)
    }

    /** J24: a photo post's 所在位置: places near the user, then in another city chosen from the city list; the choice comes back. */
    @Test
    fun postAddressSearchedNearbyAndInAnotherCity() {
        val main = Ui.login(Ui.start())
        Ui.tapId(main, R.id.fabu_img_main)
        Ui.tap(main, "图片")
        val post = Ui.next(main) as FabuPhotoVodActivity
        Ui.tapId(post, R.id.address_layout)
        val search = Ui.next(post) as SearchAddressActivity
        assertEquals("上海市", Ui.byId<TextView>(search, R.id.address_area_text_top).text.toString())   // located at People's Square
        assertEquals(listOf("人民广场", "上海博物馆", "上海大剧院"), places(search))
        Locale.setDefault(Locale.GERMANY)   // a comma as the decimal point: the places' distances still format
        Ui.type(search, R.id.search_edit, "博物")
        Ui.idle()
        // Sorted, because only the set of matches is checked and not their order.
        assertEquals(listOf("上海博物馆", "上海玻璃博物馆"), places(search).sorted())
        // The locale is restored at once so later text is formatted as before.
        Locale.setDefault(locale)

        Ui.tapId(search, R.id.address_area_text_top)
        val cities = Ui.next(search) as SelectCityListActivity
        Ui.type(cities, R.id.search_edit, "合肥")
        Ui.idle()
        // Tapping the row's content layout picks the city. The list closes and the search screen
        // reloads its places for that city.
        Ui.press(Ui.row(Ui.find(cities, "合肥市")!!).findViewById(R.id.content_layout))
        assertTrue(cities.isFinishing)
        assertEquals("合肥市", Ui.byId<TextView>(search, R.id.address_area_text_top).text.toString())
        assertEquals(listOf("安徽博物院"), places(search))

        Ui.press(Ui.row(Ui.find(search, "安徽博物院")!!).findViewById(R.id.item_root_layout))
        assertTrue(search.isFinishing)
        // The post shows the city and the place name joined without a separator.
        assertEquals("合肥市安徽博物院", Ui.byId<TextView>(post, R.id.address_text).text.toString())
    }

    /** J24: a place's map offers the navigation apps; without Gaode it offers its download page, with it the route intent. */
    @Test
    fun placeOpensGaodeNavigationOrItsDownloadPage() {
        val main = Ui.login(Ui.start())
        EMStandInServer.deliver("2", EMMessage.createLocationSendMessage(39.9163, 116.3972,   // the sender's app puts its name on each message
            Gson().toJson(mapOf("addressName" to "故宫博物院", "address" to "景山前街4号", "latitude" to 39.9163, "longitude" to 116.3972)), "1")
            .apply { setAttribute("isMsgExt", Gson().toJson(MessageExtBean().apply { userName = "李建国" })) })
        // Idling lets the delivered message reach the message list. Its JSON body gives the place
        // name shown in the chat and the coordinates used for the route.
        Ui.idle()
        // Index 4 of the main pager is the tab holding "我的消息".
        Ui.byId<ViewPager>(main, R.id.viewpager).currentItem = 4
        Ui.idle()
        Ui.tap(main, "我的消息")
        val messages = Ui.next(main)!!
        Ui.idle()
        // The conversation row is found by the sender name set in the isMsgExt attribute.
        Ui.press(Ui.row(Ui.find(messages, "李建国")!!).findViewById(R.id.content_layout))
        val chat = Ui.next(messages) as ChatActivity
        Ui.press(Ui.find(chat, "故宫博物院")!!.parent as View)   // the place's box
        val map = Ui.next(chat) as ShowMapAddressActivity

        Ui.tapId(map, R.id.location_layout)
        assertTrue(Ui.texts(map).containsAll(listOf("百度地图", "高德地图", "取消")))
        Ui.tap(map, "高德地图")
        // Without the package installed, the app offers the download instead of navigating.
        assertTrue(Ui.texts(map).toString(), Ui.texts(map).contains("还未安装高德地图！\n是否下载高德地图？"))
        Ui.tap(map, "确定")
        // Confirming starts an intent for the download page.
        assertEquals("http://www.autonavi.com/", shadowOf(map).nextStartedActivity.dataString)

        // Installing a package with the name MapNaviUtils.PN_GAODE_MAP makes the second tap take
        // the route path.
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = MapNaviUtils.PN_GAODE_MAP
            applicationInfo = ApplicationInfo().apply { packageName = MapNaviUtils.PN_GAODE_MAP }
        })
        Ui.tapId(map, R.id.location_layout)
        Ui.tap(map, "高德地图")
        val navi = shadowOf(map).nextStartedActivity
        assertEquals(MapNaviUtils.PN_GAODE_MAP, navi.`package`)
        // The route URI takes the destination latitude and longitude from the message, the
        // URL-encoded place name as dname, and this app's package as sourceApplication.
        assertEquals("amapuri://route/plan?sourceApplication=weltevik.hzy.app&dlat=39.9163&dlon=116.3972&dname="
            + URLEncoder.encode("故宫博物院", "UTF-8") + "&dev=0&t=0", navi.dataString)
    }

    /** J25: the main screen takes the location and uploads it (user/update_info); the located city is kept. */
    @Test
    fun locationTakenOnMainScreenIsUploaded() {
        // This is the location the app will get, given as latitude, longitude and address parts.
        System.setProperty("amap.location", "31.8181,117.2305,安徽省,合肥市,蜀山区,怀宁路268号")
        // Before login the user's stored city is a different one, so the upload has something to
        // change.
        assertEquals("广州市", StubBackend.user("13800000000")!!["localCity"])
        Ui.login(Ui.start())
        // The upload is asynchronous, so the test waits until lat appears.
        Ui.waitFor("location uploaded") { StubBackend.user("13800000000")!!["lat"] != null }
        val u = StubBackend.user("13800000000")!!
        // Latitude, localCity and city are all updated from the location.
        assertEquals(listOf<Any?>(31.8181, "合肥市", "合肥市"), listOf(u["lat"], u["localCity"], u["city"]))
        // A Float near 117 has a step of about 7.6e-6, so its error is at most about 3.8e-6, which
        // is within 1e-5.
        assertEquals(117.2305, u["lon"] as Double, 1e-5)   // kept as a float by the app
        // The located city is also kept in the app's own storage.
        assertEquals("合肥市", getCityLocation(app))
    }

    /** J27: my QR code carries my id and name; scanning a picture of it hands that text to the QR screen. */
    @Test
    fun myQrCodeIsReadBackByTheScanner() {
        val main = Ui.login(Ui.start())
        Ui.byId<ViewPager>(main, R.id.viewpager).currentItem = 4
        Ui.idle()
        Ui.tap(main, "我的二维码")
        val qr = Ui.next(main) as QRCodeActivity
        val bitmap = (Ui.byId<ImageView>(qr, R.id.erweima_img).drawable as BitmapDrawable).bitmap
        val gallery = Files.createTempDirectory("qr").toFile()
        // The bitmap is copied pixel by pixel into an RGB BufferedImage so ImageIO can write it as
        // a PNG; each ARGB pixel is passed to setRGB.
        val image = BufferedImage(bitmap.width, bitmap.height, BufferedImage.TYPE_INT_RGB)
        for (y in 0 until bitmap.height) for (x in 0 until bitmap.width) image.setRGB(x, y, bitmap.getPixel(x, y))
        ImageIO.write(image, "png", File(gallery, "qr.png"))   // a photo of the code
        // The picture selector lists files from the folder named in this property.
        System.setProperty(PictureSelectorActivity.DIR_PROPERTY, gallery.path)

        Ui.tapId(qr, R.id.saoyisao)
        // The scan screen is started for a result, and that intent is kept to build it and to hand
        // its result back.
        val scan = shadowOf(qr).nextStartedActivityForResult
        // The capture activity is built by hand from the same intent, since nothing runs it
        // otherwise.
        val capture = Robolectric.buildActivity(MyCodeCaptureActivity::class.java, scan.intent).setup().get()
        Ui.idle()
        Ui.tap(capture, "相册")
        Ui.pick(capture, "qr.png")
        // The capture screen finishes once it has decoded the picture.
        Ui.waitFor("code read") { capture.isFinishing }
        // The capture's result code and intent are delivered back to the QR screen as its answer.
        shadowOf(qr).receiveResult(scan.intent, shadowOf(capture).resultCode, shadowOf(capture).resultIntent)
        Ui.idle()
        // The QR screen shows the scanned text as a toast, and that text carries the user's name
        // and objectId 1.
        assertEquals("http://www.baidu.com?klz=klz://klz/info?name=张明远&objectId=1", Ui.lastToast())
        // The temporary gallery is removed once the check has passed.
        gallery.deleteRecursively()
    }

    /** J28: the same version offers nothing; a newer one asks for install permission, offers the update and downloads it. */
    @Test
    fun upgradeOfferedOnlyForNewerVersionAndDownloaded() {
        var main = Ui.login(Ui.start()) as MainActivity
        // With the seeded version no update dialog appears.
        assertTrue(main.supportFragmentManager.fragments.none { it is TipDialogFragment })

        val protocol = protocolRecord()   // the backend now has version 1.1 (softType 2; the app's versionCode is 1, as the seed's)
        // The stored JSON text is edited in place, so the same record now reports a newer softType
        // and version, and a new note.
        protocol["content"] = (protocol["content"] as String).replace("\"softType\":1,\"version\":\"1.0\"", "\"softType\":2,\"version\":\"1.1\"")
            .replace("当前已是最新版本", "修复已知问题")
        // Ui.start() opens the app again, and this start reads the edited record.
        main = Ui.start() as MainActivity   // the app started again
        // Installing needs the unknown-sources permission, so that prompt comes before any offer.
        assertTrue(Ui.texts(main).toString(), Ui.texts(main).contains("升级新版本安装应用需要打开未知来源权限，请去设置中开启权限"))
        Ui.tap(main, "确定")
        val settings = shadowOf(main).nextStartedActivityForResult
        // Confirming opens the system settings screen for unknown app sources, started for a
        // result.
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, settings.intent.action)
        shadowOf(app.packageManager).setCanRequestPackageInstalls(true)   // allowed there
        // Returning from settings with the permission granted leads to the update offer.
        shadowOf(main).receiveResult(settings.intent, Activity.RESULT_OK, null)
        Ui.idle()
        // The dialog shows the new version together with the note from the record.
        assertTrue(Ui.texts(main).toString(), Ui.texts(main).containsAll(listOf("发现新版本1.1\n修复已知问题", "立即更新", "以后再说")))

        val cls = FileDownloadService.SeparateProcessService::class.java   // FileDownloader's service, bound in this process
        // The service is created and its binder taken, so a bind from the app can be answered
        // inside the test process.
        val binder = Robolectric.buildService(cls, Intent(app, cls)).create().get().onBind(Intent(app, cls))
        // bindService for this component now connects to that binder.
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, cls), binder)
        Ui.tap(main, "立即更新")
        // The download is asynchronous, and the installer is started only after it completes.
        Ui.waitFor("apk installer opened") { shadowOf(main).peekNextStartedActivity()?.type == "application/vnd.android.package-archive" }
        // The file name is the package name, an underscore, the version and ".apk", inside the
        // app's external Downloads folder.
        val apk = File(main.getExternalFilesDir(android.os.Environment.DIRECTORY_DOWNLOADS), "weltevik.hzy.app_1.1.apk")
        // The downloaded bytes must equal the seeded file the backend serves.
        assertArrayEquals(URL(StubBackend.baseUrl() + "oss/file/seed/weltevik.apk").readBytes(), apk.readBytes())
    }

    // ------------------------------------------------------------------ helpers

    @Suppress("UNCHECKED_CAST")
    private fun protocolRecord(): MutableMap<String, Any?> {
        // StubBackend's private db field is read by reflection; get(null) works only because the
        // field is static.
        val db = StubBackend::class.java.getDeclaredField("db").apply { isAccessible = true }.get(null) as Map<String, List<MutableMap<String, Any?>>>
        // The record with type -10 is the one whose content the upgrade test rewrites. getValue
        // throws if there is no protocol table, and first throws if no record matches.
        return db.getValue("protocol").first { it["type"] == -10L }
    }

    /**
     * Only the RecyclerView's attached children are read, so places not laid out are missing from
     * the list.
     */
    private fun places(search: Activity): List<String> =
        Ui.byId<RecyclerView>(search, R.id.recycler_view).let { r ->
            (0 until r.childCount).map { r.getChildAt(it).findViewById<TextView>(R.id.adress_item_name).text.toString() }
        }
}
