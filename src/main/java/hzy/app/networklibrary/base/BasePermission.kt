/*
 * Callbacks reporting, by permission name, granted, permanently denied or denied.
 */
package hzy.app.networklibrary.base

interface BasePermission {
    //允许权限
    fun grantPermission(name: String)

    //已拒绝，无需再问
    fun deniedNoAskPermission(name: String)

    //拒绝权限
    fun deniedAskPermission(name: String)
}
