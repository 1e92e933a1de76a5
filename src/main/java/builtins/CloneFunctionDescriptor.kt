/*
 * Adds one open function named clone to its containing class. i() creates it with I_2.g1 and fills
 * it in through Q0 with a null first argument and two empty lists, then returns it as the only
 * entry.
 */
package builtins

import g8.T_2
import g8.v_2
import j8.I_2

class CloneFunctionDescriptor(
  storageManager: U8.m_2,
  containingClass: g8.e_2
) : O8.e_2(storageManager, containingClass) {

  override fun i(): List<v_2> {

    val fd = I_2.g1(
        k(),
        h8.h_2.c.b(),
        cloneName,
        g8.b_2.a_2.DECLARATION,
        T_2.a
    )

    fd.Q0(
        null,
        k().J0(),
        emptyList(),
        emptyList(),
        L8.a_2.e(k()).h(),
        g8.y_2.OPEN,
        g8.r_2.c
    )

    return listOf(fd)
  }

  companion object {

    /**
     * Shared name used by every descriptor that i() builds.
     */
    val cloneName: E8.e_2 = E8.e_2.f("clone")
  }
}
