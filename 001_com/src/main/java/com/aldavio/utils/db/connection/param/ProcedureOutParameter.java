/*
 * Records which procedure outputs to read, by index and SQL type, with a CursorResultParameter for
 * cursor outputs. add rejects the cursor type, so cursor entries only come from addCursor;
 * OracleDBConnection registers every entry before execute and reads each one back afterwards into
 * a ProcedureResult.
 */
package com.aldavio.utils.db.connection.param;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

public class ProcedureOutParameter implements Serializable {
        private static final long serialVersionUID = -7516991201428749788L;
        /**
         * A HashSet, so identical entries collapse and iteration order is unspecified; the same
         * index added with two types gives two entries.
         */
        private Set<ProcedureOutParameterHolder> holder = new HashSet<ProcedureOutParameterHolder>();

        public void add( int index, int type ) {
                // -10 is the Oracle CURSOR type
                if (type == -10) {
                        throw new RuntimeException("cursorResultParamater is required if type is CURSOR");
                } else {
                        holder.add(new ProcedureOutParameterHolder(index, type));
                }
        }

        /**
         * cursorResultParamater is not checked for null; a null one makes OracleDBConnection store
         * null for that index.
         */
        public void addCursor( int index, CursorResultParameter cursorResultParamater ) {
                holder.add(new ProcedureOutParameterHolder(index, -10, cursorResultParamater));
        }

        public Set<ProcedureOutParameterHolder> getAll() {
                return holder;
        }

        /**
         * Non-static inner class, so each holder keeps a reference to the ProcedureOutParameter
         * that created it, and serializing a holder carries that outer object too.
         */
        public class ProcedureOutParameterHolder implements Serializable {
                private static final long serialVersionUID = -4319559112563895434L;
                private int index;
                private int type;
                private CursorResultParameter cursorResultParamater;

                public int getIndex() {
                        return index;
                }

                public int getType() {
                        return type;
                }

                public CursorResultParameter getcursorResultParamater() {
                        return cursorResultParamater;
                }

                public ProcedureOutParameterHolder(int index, int type) {
                        this.index = index;
                        this.type = type;
                }

                public ProcedureOutParameterHolder(int index, int type, CursorResultParameter cursorResultParamater) {
                        this(index, type);
                        this.cursorResultParamater = cursorResultParamater;
                }

                private ProcedureOutParameter getOuterType() {
                        return ProcedureOutParameter.this;
                }

                /**
                 * Mixes the outer object's hash, the cursor parameter, index and type with
                 * multiplier 31; ProcedureOutParameter does not override hashCode, so holders from
                 * different outer instances hash apart.
                 */
                @Override
                public int hashCode() {
                        final int prime = 31;
                        int result = 1;
                        result = prime * result + getOuterType().hashCode();
                        result = prime * result + ((cursorResultParamater == null) ? 0 : cursorResultParamater.hashCode());
                        result = prime * result + index;
                        result = prime * result + type;
                        return result;
                }

                @Override
                public boolean equals( Object obj ) {
                        if (this == obj) {
                                return true;
                        }
                        if (obj == null) {
                                return false;
                        }
                        if (getClass() != obj.getClass()) {
                                return false;
                        }
                        ProcedureOutParameterHolder other = (ProcedureOutParameterHolder) obj;
                        // Outer objects are compared by Object.equals, that is by identity, so
                        // only holders of the same ProcedureOutParameter can be equal.
                        if (!getOuterType().equals(other.getOuterType())) {
                                return false;
                        }
                        // Two holders without a cursor parameter match on that field; otherwise
                        // equality is left to CursorResultParameter.equals.
                        if (cursorResultParamater == null) {
                                if (other.cursorResultParamater != null) {
                                        return false;
                                }
                        } else if (!cursorResultParamater.equals(other.cursorResultParamater)) {
                                return false;
                        }
                        if (index != other.index) {
                                return false;
                        }
                        if (type != other.type) {
                                return false;
                        }
                        return true;
                }

        }

}
