package androidx.compose.foundation;

public final class R {
   
    private R() {
    }

    public static final class id {
        public static int compose_prefetch_scheduler = 0x7f09008c;

        private id() {
        }
    }

    public static final class string {
        public static int androidx_compose_foundation_autofill = 0x7f11001d;
        public static int tooltip_description = 0x7f110130;
        public static int tooltip_label = 0x7f110131;

        private string() {
        }
    }
}
