package ru.tordalia.lanrano.model.deprecated

/** A car's sale contract, as its pages (the fragment package) fill it and PdfGenerator prints it (JSON by these names). */
class ContractModel(
    val docHeader: DocHeader? = null,
    val seller: Person? = null,
    val buyer: Person? = null,
    val carInfo: CarInfo? = null,
    val price: Price? = null,
)

/** Where and when the contract is signed (date dd.MM.yyyy). */
class DocHeader(val city: String? = null, val date: String? = null)

/** A party: name, addresses and passport. */
class Person(
    var name: String? = null,
    var livingAddress: String? = null,
    var regAddress: String? = null,
    var passSeries: String? = null,
    var passNumber: String? = null,
    var passDate: String? = null,
    var passWho: String? = null,
)

/** The car sold, with its registration document (carDoc). */
class CarInfo(
    var model: String? = null,
    var vin: String? = null,
    var year: String? = null,
    var engineNumber: String? = null,
    var frameNumber: String? = null,
    var bodyNumber: String? = null,
    var color: String? = null,
    var govNumber: String? = null,
    var sts: String? = null,
    var whoSts: String? = null,
    var carDoc: CarDoc = CarDoc(),
)

/** The car's passport (PTS): number, who issued it, when. */
class CarDoc(var number: String? = null, var issued: String? = null, var date: String? = null)

/** The price in figures and in words. */
class Price(val price: String? = null, val priceString: String? = null)
