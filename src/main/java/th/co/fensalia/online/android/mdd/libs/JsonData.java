/*
 * Empty root type for reply models; JsonHeader builds on it.
 */
package th.co.fensalia.online.android.mdd.libs;

public class JsonData
{
}
