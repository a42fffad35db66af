package th.co.fensalia.online.android.mdd.libs;

public final class BuildConfig {
}
