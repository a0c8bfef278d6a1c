/*
 * Builds the five contract pages in a bare AppCompatActivity, giving each the same JSON contract
 * as its argument. The values the pages expose are then put into a ContractModel, PdfGenerator
 * writes a PDF from it, and PDFTextStripper reads the PDF's text back. Both tests go through
 * fillPagesAndReadPdf. The first checks a field on the car page and pieces of the PDF text; the
 * second changes a car page field before the PDF is made.
 */
package ru.tordalia.lanrano.fragment

import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import org.apache.pdfbox.Loader
import org.apache.pdfbox.text.PDFTextStripper
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import ru.tordalia.lanrano.KoinStopRule
import ru.tordalia.lanrano.PdfGenerator
import ru.tordalia.lanrano.R
import ru.tordalia.lanrano.model.deprecated.ContractModel

/** The sale contract's pages (no screen of the program hosts them: a plain host here) and the PDF made of what they hold. */
@RunWith(RobolectricTestRunner::class)
class ContractPagesTest {
    @get:Rule
    val koin = KoinStopRule()

    /**
     * The contract as JSON: a header, the two parties, the car with its document block, and the
     * price. Every page gets this same string, and the tests expect each page to fill from its own
     * part.
     */
    private val contract = """{"docHeader":{"city":"Москва","date":"05.03.2024"},
        "seller":{"name":"Петров Пётр Петрович","livingAddress":"Москва, ул. Ленина, 1","regAddress":"Москва, ул. Ленина, 1","passSeries":"4510","passNumber":"123456","passDate":"01.02.2010","passWho":"ОВД Тверской"},
        "buyer":{"name":"Сидоров Сидор Сидорович","livingAddress":"Тула, ул. Мира, 2","regAddress":"Тула, ул. Мира, 2","passSeries":"7012","passNumber":"654321","passDate":"03.04.2015","passWho":"УФМС Тулы"},
        "carInfo":{"model":"LADA 21099","vin":"XTA210990Y2766389","year":"2000","engineNumber":"2111-123","frameNumber":"отсутствует","bodyNumber":"2766389","color":"белый","govNumber":"А123ВС77","sts":"7701123456","whoSts":"МРЭО 1","carDoc":{"number":"63ОО123456","issued":"АвтоВАЗ","date":"10.01.2000"}},
        "price":{"price":"150000","priceString":"сто пятьдесят тысяч"}}"""

    /** Opens the five pages on the contract, lets [edit] change the car page, and returns the car page and the text of the PDF made of the pages. */
    private fun fillPagesAndReadPdf(edit: (CarInfoFragment) -> Unit = {}): Pair<CarInfoFragment, String> {
        // setup() runs the host through create, start and resume, so the fragments added below are
        // brought up to a live view at commitNow.
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val date = DateFragment(); val seller = SellerFragment(); val buyer = BuyerFragment(); val car = CarInfoFragment(); val price = PriceFragment()
        host.supportFragmentManager.beginTransaction().apply {
            for (page in listOf(date, seller, buyer, car, price)) {
                // The argument key is the contract_tag string resource read through the host, so
                // pages and test share one key without a literal.
                page.arguments = bundleOf(host.getString(R.string.contract_tag) to contract)
                add(android.R.id.content, page)
            }
        }.commitNow()
        // The edit runs after the pages are filled from the contract, so it overwrites a filled
        // value rather than an empty one.
        edit(car)

        // The model is assembled from the properties the pages expose at this moment, so the PDF
        // reflects any change made by edit; createPdf returns the path of the written file.
        val path = PdfGenerator.createPdf(ContractModel(date.docHeader, seller.person, buyer.person, car.carInfo, price.price), host)
        // use closes the loaded document after its text is extracted.
        return car to Loader.loadPDF(File(path)).use { PDFTextStripper().getText(it) }
    }

    @Test
    fun thePagesFillFromTheContractAndItsPdfHoldsThePartiesTheCarAndThePrice() {
        val (car, text) = fillPagesAndReadPdf()
        assertEquals("VIN", "XTA210990Y2766389", car.requireView().findViewById<EditText>(R.id.vin_EditText_carInfoFragment).text.toString())
        // The header date 05.03.2024 is expected in the form «5» марта 2024, with the leading zero
        // dropped and the month as a word. The price is expected both in digits and in words.
        for (part in listOf("«5» марта 2024", "Москва", "Петров Пётр Петрович", "Сидоров Сидор Сидорович", "LADA 21099", "XTA210990Y2766389",
                "А123ВС77", "150000", "сто пятьдесят тысяч")) {
            // Extracted text may break a line inside a multi-word part, such as the date or a
            // name, so newlines become spaces before the search.
            assertTrue("the PDF holds $part", text.replace("\n", " ").contains(part))
        }
    }

    @Test
    fun aPassportNumberTypedWithATrailingSpaceStillGivesThePdf() {
        // The trailing space goes into the pts_EditText_carInfoFragment field after the pages are
        // filled. The assertion holds whether or not the space reaches the PDF. What it shows is
        // that a readable PDF holding the number is still made.
        val (_, text) = fillPagesAndReadPdf { it.requireView().findViewById<EditText>(R.id.pts_EditText_carInfoFragment).setText("63ОО123456 ") }
        assertTrue(text.contains("63ОО123456"))
    }
}
