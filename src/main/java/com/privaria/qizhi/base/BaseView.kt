/*
 * Marker interface that the shared base activity and fragment implement.
 */
package com.privaria.qizhi.base

interface BaseView {

}
