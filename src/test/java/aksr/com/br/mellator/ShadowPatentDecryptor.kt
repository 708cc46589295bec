/*
 * Robolectric shadow whose decrypt ignores the value list and reads the position from the running
 * BloggerStandIn, so a test must start that server first or the call fails on null.
 */
package aksr.com.br.mellator

import aksr.com.br.mellator.patent.PatentDecryptor
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import standin.BloggerStandIn

/**
 * The hidden keys can't decrypt here, so runs begin behind PatentDecryptor: decrypt hands back the
 * value of the same pair that the Blogger stand-in accepts.
 */
@Implements(PatentDecryptor::class)
class ShadowPatentDecryptor {
    @Implementation
    fun decrypt(position: Int, value: ArrayList<String>): String = BloggerStandIn.get().credential(position)
}
