package com.yandex.xplat.yandex.pay.cardbinding

import android.content.res.Resources
import android.util.Base64
import com.yandex.pay.core.CipherKeys
import com.yandex.xplat.common.Promise
import com.yandex.xplat.common.YSErrors
import com.yandex.xplat.common.reject
import com.yandex.xplat.common.resolve
import java.security.KeyFactory
import java.security.spec.X509EncodedKeySpec
import javax.crypto.Cipher

/** Card data as the card processor receives it: ciphertext (Base64) and the id of the key used. */
class EncryptedCardData(val data: String, val keyId: String)

interface CardDataCipher {
    fun encrypt(data: String): Promise<EncryptedCardData>
}

/** Encrypts card data with the processor's RSA public key (PKCS#1 v1.5 padding). */
class DefaultCardDataCipher(private val key: CipherKeys.Key, resources: Resources) : CardDataCipher {
    override fun encrypt(data: String): Promise<EncryptedCardData> =
        try {
            val publicKey = KeyFactory.getInstance("RSA").generatePublic(X509EncodedKeySpec(Base64.decode(key.publicKey, Base64.NO_WRAP)))
            val cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding").apply { init(Cipher.ENCRYPT_MODE, publicKey) }
            resolve(EncryptedCardData(Base64.encodeToString(cipher.doFinal(data.toByteArray()), Base64.NO_WRAP), key.keyId))
        } catch (e: Exception) {
            reject(YSErrors.wrap(e))
        }
}

/** The outcome of a binding: "card-x" and the bound card's id. */
class ActionListener(val bindingData: String)
