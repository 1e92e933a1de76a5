/*
 * Wraps Java elements as source holders that report no source file and return the wrapped member.
 */
package app.classfinder

import app.provider.ProviderHolder
import app.provider.SourceElementProvider
import app.reflect.JavaMember
import app.source.SourceFile
import app.structure.JavaElement
import app.text.ClassNames

object SourceElementFactory : SourceElementProvider {
  override fun createSourceElement(javaElement: JavaElement): ProviderHolder {
    // The cast throws ClassCastException for any element that is not a JavaMember; after it, the
    // smart cast lets the element go into JavaSourceElement.
    javaElement as JavaMember
    return JavaSourceElement(javaElement)
  }

  class JavaSourceElement(val member: JavaMember) : ProviderHolder {
    override fun getSourceFile(): SourceFile {
      return SourceFile.NO_SOURCE_FILE
    }

    override fun getJavaElement(): JavaElement {
      return member
    }

    override fun toString(): String {
      val builder = StringBuilder()
      // The text is this class's name as appended by ClassNames.appendName with the ": "
      // separator, followed by the member's own string.
      ClassNames.appendName(JavaSourceElement::class.java, builder, ": ")
      return builder.append(member).toString()
    }
  }
}
