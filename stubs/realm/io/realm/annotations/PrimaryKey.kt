/*
 * Stands in for io.realm.annotations.PrimaryKey of Realm Java, which does not run on the JVM (see
 * io/realm/Realm.kt): marks the field that the in-memory store upserts a model by.
 */
package io.realm.annotations

@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FIELD)
annotation class PrimaryKey
