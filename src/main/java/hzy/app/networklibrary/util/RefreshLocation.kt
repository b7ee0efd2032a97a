package hzy.app.networklibrary.util

class RefreshLocation {
    var latitude: Double = 0.0
    var longitude: Double = 0.0
    var address: String = ""
    var addressDesc: String = ""
    var addressCity: String = ""
    var city: String = ""
    var area: String = ""
}
