package ru.tordalia.lanrano

import billing.BillingTools

/** The free flavour's store products. */
fun freeBillingTools() =
    BillingTools(
        subscriptionId = "ru.likemobile.checkauto.report_subscription",
        subscriptionId6m = "ru.likemobile.checkauto.report_subscription_6m",
        kartotekalId = "free.kartotekal.request.small",
        kartotekalId6m = "free.kartotekal.request.big",
        isReportsByCheck = false,
        freebuyCount = 3,
        promoSubscription = "ru.likemobile.checkauto.report_subscription_1m_promo",
        promoSubscription6m = "ru.likemobile.checkauto.report_subscription_6m_promo",

        freeItemId = "FREE",
        subscriptionWeekly = "weekly",
        weeklyFor3InForever = "unlim_ad_search_monthly",
        foreverItemId = "unlim_ad_search_forever",

        title_1_1m = "Версия PRO 1 м (АвтоЭксперт android)",
        title_2_1n = "Версия PRO 1 н (АвтоЭксперт android)",
        title_3_6m = "Версия PRO 6 м (АвтоЭксперт android)",
        title_4_kart = "Картотека ГИБДД (АвтоЭксперт android)",
        title_5_promo = "Промо 1 м (АвтоЭксперт android)",
    )
