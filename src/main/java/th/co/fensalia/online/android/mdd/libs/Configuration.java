/*
 * Groups two nested classes, CONNECTION and LANGUAGE, which have no members.
 */
package th.co.fensalia.online.android.mdd.libs;

class Configuration {

    public static class CONNECTION
    {
    }

    public static class LANGUAGE
    {
    }

}
