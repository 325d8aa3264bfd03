package com.brirador.main;

final public class GlobalSingletonAlgoConstants {

    /**
     * User Defined algotype for singleton algorithms.
     */
    public static enum ALGO_TYPE {
        GLOBAL_SINGLETON
    }

}
