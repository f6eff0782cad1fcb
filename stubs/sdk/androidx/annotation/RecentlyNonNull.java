// Stand-in for the RecentlyNonNull annotation of the Play services and Mobile Ads SDK APIs; no served androidx.annotation has it.
package androidx.annotation;

public @interface RecentlyNonNull {
}
