/*
 * Mutable location holder: coordinates default to 0.0, text fields to empty strings.
 */
package hzy.app.networklibrary.util

class RefreshLocation {
    var latitude: Double = 0.0
    var longitude: Double = 0.0
    var address: String = ""
    var addressDesc: String = ""
    var addressCity: String = ""
    var city: String = ""
    var area: String = ""

    // 取值函数写法（调用处用 event.getLatitude() / getLongitude()）
    @JvmName("latitudeValue") fun getLatitude(): Double = latitude
    @JvmName("longitudeValue") fun getLongitude(): Double = longitude
}
