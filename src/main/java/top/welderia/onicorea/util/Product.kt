/*
 * Immutable data class grouping one product's code, label, pricing, quantity and term fields,
 * compared by value.
 */
package top.welderia.onicorea.util

data class Product(
    val code: String,
    val label: String,
    val price: Double,
    val currency: String,
    val qty: Int,
    val scope: String,
    val term: String,
    val days: Int,
    val permanent: Boolean,
    val note: String,
    val kofi: String
)
