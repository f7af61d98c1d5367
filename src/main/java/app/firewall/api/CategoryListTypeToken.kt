/*
 * Supplies Gson the generic ArrayList<ApiPurchase> type for parsing purchase lists.
 */
package app.firewall.api

import api.model.ApiPurchase
import com.google.gson.reflect.TypeToken

class CategoryListTypeToken : TypeToken<ArrayList<ApiPurchase>>()
