/*
 * Stands in for the extension functions of com.vicpin.krealmextensions (Kotlin-Realm-Extensions),
 * which no registry here serves: the members the presenters call, over the Realm stand-in in
 * stubs/realm/io/realm. Each call opens the Realm of its model class (RealmConfigStore, else the
 * default one); reads hand back detached copies.
 */
package com.vicpin.krealmextensions

import io.realm.Realm
import io.realm.RealmConfiguration
import io.realm.RealmModel
import io.realm.RealmQuery
import io.realm.primaryKeyOf

private fun getRealmInstance(clazz: Class<*>): Realm =
        RealmConfigStore.fetchConfiguration(clazz)?.realm() ?: Realm.getDefaultInstance()

fun <T : RealmModel> T.queryAll(): List<T> = getRealmInstance(javaClass).use { it.where(javaClass).findAll() }

fun <T : RealmModel> T.queryFirst(): T? = getRealmInstance(javaClass).use { it.where(javaClass).findFirst() }

fun <T : RealmModel> T.queryFirst(query: RealmQuery<T>.() -> Unit): T? =
        getRealmInstance(javaClass).use { it.where(javaClass).apply(query).findFirst() }

/**
 * Upserts a model with a primary key, appends one without.
 */
fun <T : RealmModel> T.save() = getRealmInstance(javaClass).transaction { realm ->
    if (isAutoIncrementPK()) listOf(this).initPk(realm)
    if (hasPrimaryKey(realm)) realm.copyToRealmOrUpdate(this) else realm.copyToRealm(this)
}

fun <T : RealmModel> T.delete(myQuery: RealmQuery<T>.() -> Unit) =
        getRealmInstance(javaClass).transaction { it.where(javaClass).apply(myQuery).deleteAll() }

fun <T : RealmModel> T.deleteAll() = getRealmInstance(javaClass).transaction { it.delete(javaClass) }

/**
 * Runs the action in one transaction, then closes the Realm.
 */
fun Realm.transaction(action: (Realm) -> Unit) = use { executeTransaction { action(it) } }

/**
 * Generated keys are for classes marked with krealm's @AutoIncrementPK (see isAutoIncrementPK):
 * no model here is, so the items keep the keys they carry.
 */
fun <T : RealmModel> Collection<T>.initPk(realm: Realm) {}

/**
 * No model here carries krealm's @AutoIncrementPK, which this stand-in leaves out.
 */
fun <T : RealmModel> T.isAutoIncrementPK(): Boolean = false

fun <T : RealmModel> T.hasPrimaryKey(realm: Realm): Boolean = primaryKeyOf(javaClass) != null

fun RealmConfiguration.realm(): Realm = Realm.getInstance(this)

class RealmConfigStore {
    companion object {
        /**
         * The Realm configuration registered for a model class. No model here registers one of its
         * own (krealm's RealmConfigStore.init is not called), so every model uses the default Realm.
         */
        fun <T> fetchConfiguration(modelClass: Class<T>): RealmConfiguration? = null
    }
}
