package com.bravevan.appsol.techonologies.lastsurahs.Utils

/**
 * One row of the sura table.
 */
class SuraModel {
    var id = 0
    var name_arabic = ""
    var name_english = ""
    var origin = ""
    var n_verse = 0
    var sura_text_arabic = ""
    var sura_tafseer_english = ""
    var sura_audio = ""
}
