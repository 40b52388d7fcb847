/*
 * Gives subclasses the api.ApiConfig base URL, read again on every call.
 */
package face

abstract class BaseUrlProvider {
    fun getBaseUrl(): String {
        return api.ApiConfig.baseUrl
    }
}
