/*
 * Exposes small helpers from Kotlin's standard and coroutine runtime as static Java methods:
 * suppressed-exception handling, primitive-to-wrapper class mapping, locale-independent
 * lowercasing, and running a block in a child coroutine scope.
 */
package app.melreza;

import kotlin.coroutines.Continuation;

import java.util.Locale;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.ClassBasedDeclarationContainer;

import kotlin.reflect.KClass;

import kotlinx.coroutines.intrinsics.UndispatchedKt;

import kotlinx.coroutines.CoroutineScope;

import kotlinx.coroutines.internal.ScopeCoroutine;

import kotlin.internal.PlatformImplementationsKt;

public final class KotlinUtilsKt {
   /**
    * Adds the specified exception to the list of exceptions that were
    * suppressed to deliver this exception.
    */
   public static final void addSuppressedException(Throwable throwable, Throwable exception) {
      Intrinsics.checkNotNullParameter(throwable, "$this$addSuppressed");
      Intrinsics.checkNotNullParameter(exception, "exception");
      // Throwable.addSuppressed rejects adding an exception to itself, so that case is skipped
      // silently.
      if (throwable != exception) {
         PlatformImplementationsKt.IMPLEMENTATIONS.addSuppressed(throwable, exception);
      }

   }

   public static final <T> Class<T> getJavaObjectType(KClass<T> kClass) {
      Intrinsics.checkNotNullParameter(kClass, "$this$javaObjectType");
      // This cast throws ClassCastException for a KClass that does not implement ClassBasedDeclarationContainer.
      Class javaClass = ((ClassBasedDeclarationContainer) kClass).getJClass();
      if (!javaClass.isPrimitive()) {
         return javaClass;
      }
      // Map a primitive class to its boxed counterpart
      switch (javaClass.getName()) {
         case "int":
            javaClass = Integer.class;
            break;
         case "byte":
            javaClass = Byte.class;
            break;
         case "char":
            javaClass = Character.class;
            break;
         case "long":
            javaClass = Long.class;
            break;
         case "void":
            javaClass = Void.class;
            break;
         case "boolean":
            javaClass = Boolean.class;
            break;
         case "float":
            javaClass = Float.class;
            break;
         case "short":
            javaClass = Short.class;
            break;
         case "double":
            javaClass = Double.class;
            break;
         default:
            break;
      }

      return javaClass;
   }

   public static String toLowerCaseEnglish(String text) {
      // Locale.ENGLISH keeps the result independent of the device locale, so 'I' becomes 'i'
      // rather than a Turkish dotless i. A null input yields an empty string instead of throwing.
      return text != null ? text.toLowerCase(Locale.ENGLISH) : "";
   }

   public static String trimLowercase(String text) {
      // A null input returns an empty string, because toLowerCaseEnglish already maps null to "".
      return toLowerCaseEnglish(text).trim();
   }

   public static final <R> Object withCoroutineScope(Function2<? super CoroutineScope, ? super Continuation<? super R>, ? extends Object> block, Continuation<? super R> completion) {
      // The scope coroutine inherits the caller's context and resumes completion once the block
      // and its children finish.
      ScopeCoroutine scopeCoroutine = new ScopeCoroutine<>(completion.getContext(), completion);
      // Runs the block at once on the current thread. The return value is the block's result if it
      // finishes without suspending, and otherwise the coroutine suspension marker.
      return UndispatchedKt.startUndispatchedOrReturn(scopeCoroutine, scopeCoroutine, block);
   }
}
