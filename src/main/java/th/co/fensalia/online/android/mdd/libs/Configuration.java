package th.co.fensalia.online.android.mdd.libs;

/**
 * Has no members, so it holds no settings at runtime.
 */
class Configuration {

}
