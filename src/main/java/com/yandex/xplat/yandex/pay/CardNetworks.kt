package com.yandex.xplat.yandex.pay

/**
 * Payment card networks.
 */
enum class CardNetworks {

  /**
   * AmericanExpress payment card network.
   */
  amex,

  /**
   * Discover payment card network.
   */
  discover,

  /**
   * JCB payment card network.
   */
  jcb,

  /**
   * MasterCard payment card network.
   */
  masterCard,

  /**
   * Visa payment card network.
   */
  visa,

  /**
   * Mir payment card network.
   */
  mir,

  /**
   * UnionPay payment card network.
   */
  unionPay,

  /**
   * UzCard payment card network.
   */
  uzCard,

  /**
   * Maestro payment card network.
   */
  maestro,

  /**
   * VisaElectron payment card network.
   */
  visaElectron,

}
