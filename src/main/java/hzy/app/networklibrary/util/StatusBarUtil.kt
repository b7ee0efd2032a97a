/*
 * Declares StatusBarUtil as a class with no members or behaviour.
 */
package hzy.app.networklibrary.util

class StatusBarUtil {
}
