/*
 * Builds the projection, selection, arguments and sort order for a media query with a fluent
 * builder. Each condition adds a "?" placeholder to the selection and its value to selectionArgs
 * in the same order, so placeholders and arguments stay aligned. build takes a snapshot as an
 * immutable Query, and buildQuery wraps the whole sequence in one lambda.
 */
package com.bytedance.android.libui.utils

class MediaQuery {
    private val columns = mutableListOf<String>()
    private val selectionArgs = mutableListOf<String>()
    private var selection: String? = null
    private var sortOrder: String? = null
    private var limit: Int? = null

    fun orderBy(column: String, direction: String): MediaQuery {
        sortOrder = "$column $direction"
        return this
    }

    fun selectColumns(vararg columns: String): MediaQuery {
        this.columns.addAll(columns)
        return this
    }

    /**
     * Only the nested builder's selection and arguments are used; its columns and sort order are
     * dropped. Example: where("a", "=", 1) then or { where("b", "=", 2) } gives "(a = ?) OR (b =
     * ?)" with args ["1", "2"]; a later where appends " AND c = ?" to that string.
     */
    fun or(block: MediaQuery.() -> Unit): MediaQuery {
        val orBuilder = MediaQuery()
        orBuilder.block()
        selection =
            if (selection == null) orBuilder.selection else "(${selection}) OR (${orBuilder.selection})"
        selectionArgs.addAll(orBuilder.selectionArgs)
        return this
    }

    /**
     * Values become strings: true gives "1", false gives "0", and null gives the text "NULL",
     * which is bound as an argument rather than written as SQL NULL.
     */
    fun where(column: String, op: String, value: Any?): MediaQuery {
        selectionArgs.add(
            when (value) {
                is String -> value
                is Number -> value.toString()
                is Boolean -> if (value) "1" else "0"
                null -> "NULL"
                else -> value.toString()
            }
        )
        // Conditions in a single builder are joined with AND in call order.
        selection =
            if (selection == null) "$column $op ?" else "$selection AND $column $op ?"
        return this
    }

    /**
     * Lets a column name be written as the receiver inside the builder lambda, as in
     * "size".whereEquals(0), which adds "size = ?".
     */
    fun String.whereEquals(value: Any?): MediaQuery {
        this@MediaQuery.where(this, "=", value)
        return this@MediaQuery
    }

    /**
     * When no conditions were added, selectionArgs is null rather than an empty array.
     */
    fun build(): Query {
        return Query(
            columns.toTypedArray(),
            selection,
            if (selectionArgs.isEmpty()) null else selectionArgs.toTypedArray(),
            sortOrder,
            limit
        )
    }

    class Query(
        val projection: Array<String> = arrayOf("*"),
        val selection: String? = null,
        val selectionArgs: Array<String>? = null,
        val sortOrder: String? = null,
        private val limit: Int? = null
    ) {
        /**
         * Arrays are compared by content, so two separately built queries with the same parts are
         * equal.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as Query

            if (limit != other.limit) return false
            if (!projection.contentEquals(other.projection)) return false
            if (selection != other.selection) return false
            if (selectionArgs != null) {
                if (other.selectionArgs == null) return false
                if (!selectionArgs.contentEquals(other.selectionArgs)) return false
            } else if (other.selectionArgs != null) return false
            if (sortOrder != other.sortOrder) return false

            return true
        }

        override fun hashCode(): Int {
            var result = limit ?: 0
            result = 31 * result + projection.contentHashCode()
            result = 31 * result + (selection?.hashCode() ?: 0)
            result = 31 * result + (selectionArgs?.contentHashCode() ?: 0)
            result = 31 * result + (sortOrder?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "Query(projection=${projection.contentToString()}, selection=$selection, selectionArgs=${selectionArgs?.contentToString()}, sortOrder=$sortOrder, limit=$limit)"
        }

    }
}

fun buildQuery(init: MediaQuery.() -> Unit): MediaQuery.Query {
    return MediaQuery().apply(init).build()
}
