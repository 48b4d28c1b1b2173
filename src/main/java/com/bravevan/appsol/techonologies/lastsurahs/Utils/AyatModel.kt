package com.bravevan.appsol.techonologies.lastsurahs.Utils

/**
 * One row of the ayat table; favorites reuse it with the favorite's id and the text it points at.
 */
class AyatModel {
    var id = 0
    var text_arabic = ""
    var text_english = ""
    var sura_id = 0
    var ayat_index = 0
    var audioOffset = 0
}
