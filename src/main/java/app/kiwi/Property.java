/*
 * Property exposes a type and an AccessibleMember. PropertyImpl holds a name, a type, annotations
 * and a member in final fields. withType builds a new PropertyImpl that replaces only the type.
 */
package app.kiwi;

public interface Property {
    BeanProperty getType();

    AccessibleMember getSerializer();

    public static class PropertyImpl implements app.kiwi.Property {
        protected final String name;
        protected final BeanProperty type;
        protected final AccessibleMember serializer;
        protected final Marker annotations;

        public PropertyImpl(String name, BeanProperty type, Marker annotations, AccessibleMember serializer) {
            this.name = name;
            this.type = type;
            this.serializer = serializer;
            this.annotations = annotations;
        }

        @Override
        public BeanProperty getType() {
            return this.type;
        }

        @Override
        public AccessibleMember getSerializer() {
            return this.serializer;
        }

        /**
         * The receiver is left unchanged; the copy shares its name, annotations and member
         * references.
         */
        public app.kiwi.Property.PropertyImpl withType(BeanProperty type) {
            return new app.kiwi.Property.PropertyImpl(this.name, type, this.annotations, this.serializer);
        }
    }
}
