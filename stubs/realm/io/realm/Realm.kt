/*
 * Stands in for io.realm.Realm, io.realm.RealmConfiguration and io.realm.RealmQuery of Realm Java:
 * Realm ships only as an Android library with a native core and needs its bytecode transformer,
 * so it does not run on the JVM under Robolectric. This is an in-memory store with the members
 * the app and com.vicpin.krealmextensions call:
 * - one table of rows per model class; a class with a @PrimaryKey field is upserted by that key,
 *   one without is appended;
 * - linked models and RealmLists of models are stored in their own tables with their owner and
 *   kept as links, so a deleted row is gone from every list and link that held it;
 * - reads hand back detached copies: changing one changes nothing stored until it is saved.
 * The data lives as long as the process (on a device Realm keeps it in a file).
 */
package io.realm

import android.content.Context
import io.realm.annotations.PrimaryKey
import java.io.Closeable
import java.lang.reflect.Field
import java.lang.reflect.Modifier
import java.util.IdentityHashMap

/**
 * On a device this names the Realm file; here it is the store itself.
 */
class RealmConfiguration internal constructor() {
    internal val tables = HashMap<Class<*>, MutableList<RealmModel>>()
}

class Realm private constructor(private val configuration: RealmConfiguration) : Closeable {

    fun interface Transaction {
        fun execute(realm: Realm)
    }

    companion object {
        @Volatile
        private var defaultConfiguration: RealmConfiguration? = null

        /**
         * Called once when the process starts: the default store starts empty.
         */
        fun init(context: Context) {
            // Each call replaces the default store with an empty one, so calling init again drops
            // every row; Realm's init keeps the data, which lives in its file.
            defaultConfiguration = RealmConfiguration()
        }

        fun getDefaultInstance(): Realm = getInstance(
                defaultConfiguration ?: throw IllegalStateException("Call `Realm.init(Context)` before calling this method."))

        fun getInstance(configuration: RealmConfiguration): Realm = Realm(configuration)
    }

    /**
     * Runs the writes of one transaction while no other thread reads or writes this store.
     */
    fun executeTransaction(transaction: Transaction) = synchronized(configuration) { transaction.execute(this) }

    /**
     * Here a row with an existing primary key is overwritten and no open transaction is needed,
     * whereas Realm throws in both cases.
     */
    fun <E : RealmModel> copyToRealm(realmObject: E): E = synchronized(configuration) { store(realmObject, IdentityHashMap()) }

    fun <E : RealmModel> copyToRealmOrUpdate(realmObject: E): E = synchronized(configuration) { store(realmObject, IdentityHashMap()) }

    fun <E : RealmModel> where(clazz: Class<E>): RealmQuery<E> = RealmQuery(this, clazz)

    /**
     * Deletes every row of the class.
     */
    fun delete(clazz: Class<out RealmModel>) = synchronized(configuration) { table(clazz).clear() }

    /**
     * Nothing to release: the rows stay in memory.
     */
    override fun close() {}

    /**
     * Detached copies of the rows of the class that pass the filter.
     */
    @Suppress("UNCHECKED_CAST")
    internal fun <E : RealmModel> findAll(clazz: Class<E>, filter: (RealmModel) -> Boolean): List<E> =
            synchronized(configuration) { table(clazz).filter(filter).map { copyFromRealm(it as E) } }

    internal fun deleteRows(clazz: Class<out RealmModel>, filter: (RealmModel) -> Boolean) =
            synchronized(configuration) { table(clazz).removeAll(filter) }

    /**
     * A detached copy of a stored row, with the linked rows that still exist.
     */
    @Suppress("UNCHECKED_CAST")
    internal fun <E : RealmModel> copyFromRealm(row: E, copies: IdentityHashMap<Any, Any> = IdentityHashMap()): E =
            synchronized(configuration) {
                copies[row]?.let { return it as E }
                val copy = row.javaClass.getDeclaredConstructor().newInstance()
                copies[row] = copy
                for (field in fieldsOf(row.javaClass)) field.set(copy, detached(field.get(row), copies))
                copy
            }

    private fun detached(value: Any?, copies: IdentityHashMap<Any, Any>): Any? = when (value) {
        is RealmModel -> if (isStored(value)) copyFromRealm(value, copies) else null
        is RealmList<*> -> value.filter { it !is RealmModel || isStored(it) }.mapTo(RealmList<Any?>()) { detached(it, copies) }
        else -> value
    }

    private fun table(clazz: Class<*>) = configuration.tables.getOrPut(clazz) { ArrayList() }

    private fun isStored(row: RealmModel) = table(row.javaClass).any { it === row }

    /**
     * Copies the object into its table (over the row with the same primary key, if any) and its
     * linked objects into theirs; returns the stored row.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <E : RealmModel> store(source: E, copies: IdentityHashMap<Any, Any>): E {
        copies[source]?.let { return it as E }
        if (isStored(source)) return source
        val rows = table(source.javaClass)
        val key = primaryKeyOf(source.javaClass)
        val row = key?.let { rows.find { row -> key.get(row) == key.get(source) } }
                ?: source.javaClass.getDeclaredConstructor().newInstance().also { rows.add(it) }
        copies[source] = row
        for (field in fieldsOf(source.javaClass)) field.set(row, stored(field.get(source), copies))
        return row as E
    }

    private fun stored(value: Any?, copies: IdentityHashMap<Any, Any>): Any? = when (value) {
        is RealmModel -> store(value, copies)
        is RealmList<*> -> value.mapTo(RealmList<Any?>()) { stored(it, copies) }
        else -> value
    }
}

class RealmQuery<E : RealmModel> internal constructor(private val realm: Realm, private val clazz: Class<E>) {
    private val conditions = ArrayList<(RealmModel) -> Boolean>()

    fun equalTo(fieldName: String, value: String?) = condition(fieldName) { it == value }

    fun equalTo(fieldName: String, value: Int?) = condition(fieldName) { it == value }

    fun notEqualTo(fieldName: String, value: Int?) = condition(fieldName) { it != value }

    /**
     * Conditions are joined with AND, inside a group as outside (or() is not used), so a group
     * changes nothing, and an empty one matches every row.
     */
    fun beginGroup() = this

    fun endGroup() = this

    internal fun findAll(): List<E> = realm.findAll(clazz, ::matches)

    internal fun findFirst(): E? = findAll().firstOrNull()

    internal fun deleteAll() = realm.deleteRows(clazz, ::matches)

    private fun matches(row: RealmModel) = conditions.all { it(row) }

    private fun condition(fieldName: String, test: (Any?) -> Boolean): RealmQuery<E> {
        val field = fieldsOf(clazz).find { it.name == fieldName }
                ?: throw IllegalArgumentException("Field '$fieldName' does not exist in ${clazz.simpleName}")
        conditions.add { test(field.get(it)) }
        return this
    }
}

/**
 * The stored fields of a model class: every non-static field of the class and its superclasses.
 */
internal fun fieldsOf(clazz: Class<*>): List<Field> =
        generateSequence(clazz) { it.superclass }.flatMap { it.declaredFields.asSequence() }
                .filter { !Modifier.isStatic(it.modifiers) }.onEach { it.isAccessible = true }.toList()

internal fun primaryKeyOf(clazz: Class<*>): Field? = fieldsOf(clazz).find { it.isAnnotationPresent(PrimaryKey::class.java) }
