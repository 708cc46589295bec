/*
 * Decrypts Base64 strings with Blowfish in CBC mode with PKCS5 padding, using the key and IV found
 * at the same index of two four-entry string-array resources. Each input string is decoded and
 * decrypted separately with the same key and IV, and the plaintexts are joined in input order.
 */
package aksr.com.br.mellator.patent

import aksr.com.br.mellator.R
import android.content.Context
import android.util.Base64
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

class PatentDecryptor(
    private val context: Context
) {
    private lateinit var decodedValues: ArrayList<ByteArray>

    /**
     * Never reset, so a second decrypt on the same instance appends to the earlier result.
     */
    private var result = ""

    private val algorithm = "Blowfish"
    private val cipherTransform = "Blowfish/CBC/PKCS5Padding"

    private val ivs = arrayListOf(
        context.resources.getStringArray( R.array.patent_image )[0],
        context.resources.getStringArray( R.array.patent_image )[1],
        context.resources.getStringArray( R.array.patent_image )[2],
        context.resources.getStringArray( R.array.patent_image )[3]
    )

    private val keys = arrayListOf(
        context.resources.getStringArray( R.array.patent_app )[0],
        context.resources.getStringArray( R.array.patent_app )[1],
        context.resources.getStringArray( R.array.patent_app )[2],
        context.resources.getStringArray( R.array.patent_app )[3]
    )

    /**
     * position must be 0 to 3, the size of keys and ivs, and the IV string must encode to 8 UTF-8
     * bytes, Blowfish's block size, or cipher.init throws.
     */
    fun decrypt(position: Int, value: ArrayList<String>): String {
        decodedValues = ArrayList()
        var i = 0
        while (i < value.size) {
            decodedValues.add(Base64.decode(value[i], 0))
            ++i
        }
        val key = keys[position].toByteArray()
        val secretKeySpec = SecretKeySpec(key, algorithm)
        val cipher = Cipher.getInstance(cipherTransform)
        cipher.init( Cipher.DECRYPT_MODE, secretKeySpec, IvParameterSpec(ivs[position].toByteArray()) )
        i = 0
        while (i < decodedValues.size) {
            result += String(cipher.doFinal(decodedValues[i]))
            ++i
        }
        return result
    }
}
