/*
 * Finds classes through a given ClassLoader and accepts only those that carry a readable Kotlin
 * header, wrapping the class and its header in a result. Both lookup entry points turn their input
 * into a dotted binary name and share loadClass. A null result means the class could not be loaded
 * or no header was read. Package streams are opened only for built-in packages.
 */
package app.classfinder

import app.builtins.BuiltInPackages
import app.descriptors.ClassId
import app.descriptors.FqName
import app.header.KotlinClassHeaderReader
import app.resources.PackageFileName
import app.resources.PackageStreamProvider
import app.descriptors.ClassLike
import app.types.KotlinClassFinder
import java.io.InputStream

class ClassLoaderFinder(
    private val classLoader: ClassLoader
) : KotlinClassFinder {
    private val streamProvider = PackageStreamProvider()

    override fun findKotlinClass(classId: ClassId): KotlinClassFinder.Result? {
        // binary names separate nested classes with '$'
        val relativeClassName = classId.relativeClassName.asString().replace('.', '$')
        // For example, the relative name Outer.Inner becomes Outer$Inner, so package a.b gives
        // a.b.Outer$Inner and the root package gives just Outer$Inner.
        val fqName = if (classId.packageFqName.isRoot) relativeClassName else "${classId.packageFqName}.$relativeClassName"
        return loadClass(fqName)
    }

    override fun findClass(javaClass: ClassLike): KotlinClassFinder.Result? {
        // An element without a qualified name cannot be looked up, so it yields null.
        val fqName = javaClass.fqName?.asString() ?: return null
        return loadClass(fqName)
    }

    private fun loadClass(className: String): KotlinClassFinder.Result? {
        val klass = ClassLoaderUtils.loadClass(classLoader, className) ?: return null

        val visitor = KotlinClassHeaderReader()
        // read must fill the visitor before readHeader is called; a class with no header gives
        // null and is not reported.
        BinaryClassReader.read(klass, visitor)
        val header = visitor.readHeader() ?: return null

        return KotlinClassFinder.Result.KotlinClass(ClassWithHeader(klass, header))
    }


    override fun openPackageStream(packageFqName: FqName): InputStream? {
        // Any package outside BuiltInPackages.ROOT gets null without touching the stream provider.
        if (!packageFqName.isUnder(BuiltInPackages.ROOT)) {
            return null
        }
        return streamProvider.openStream(PackageFileName.of(packageFqName))
    }
}
