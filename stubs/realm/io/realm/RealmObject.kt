/*
 * Stands in for io.realm.RealmModel, io.realm.RealmObject and io.realm.RealmList of Realm Java,
 * which does not run on the JVM (see Realm.kt). Models extend RealmObject and hold their linked
 * rows in RealmLists; the store in Realm.kt copies them by reflection over their fields.
 */
package io.realm

interface RealmModel

/**
 * Has none of RealmObject's instance methods, such as isValid.
 */
abstract class RealmObject : RealmModel

/**
 * A plain list: stored with its owner, its RealmModel elements go to their own class's rows.
 */
open class RealmList<E> : ArrayList<E>()
