/*
 * Keeps one shared FallbackBuiltIns instance, built once in the companion, whose init calls
 * f(true).
 */
package builtins

private class FallbackBuiltIns private constructor() :
    d8.h_2(U8.e_2("FallbackBuiltIns")) {

  init {
    f(true)
  }

  override fun I(): i8.c_2 {
    return i8.c_2.a_2.a
  }

  companion object {
    val instance: d8.h_2 = FallbackBuiltIns()
  }
}
