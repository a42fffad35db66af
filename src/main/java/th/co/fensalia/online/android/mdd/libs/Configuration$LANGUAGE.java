package th.co.fensalia.online.android.mdd.libs;

/**
 * Has no members, so it holds no language values.
 */
public class Configuration$LANGUAGE
{
}
