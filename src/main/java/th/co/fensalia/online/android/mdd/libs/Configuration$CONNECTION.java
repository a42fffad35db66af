package th.co.fensalia.online.android.mdd.libs;

/**
 * Has no members, so it holds no connection values.
 */
public class Configuration$CONNECTION
{
}
