/*
 * Callback through which FontAdapter reports the position of a clicked row.
 */
package com.bravevan.appsol.techonologies.lastsurahs.Adapters

interface ItemClick{
    fun onClick(position: Int)
}
