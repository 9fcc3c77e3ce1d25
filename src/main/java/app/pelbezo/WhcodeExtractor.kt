package app.pelbezo

import com.alnotec.mobile.domain.model.Proverka

// Item key for the svod list: the record's whcode.
internal class WhcodeExtractor : (Any?, Any?) -> Any? {
    /**
     * The index is ignored; the key depends only on the record.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        val idx = p1 as Int
        val proverka = p2 as Proverka
        val whcode = proverka.whcode
        return whcode
    }
}
