package o5;

import java.util.Random;

import m5.i_2;

public final class b_2 extends a_2 {
    public final b_2$a implStorage = new b_2$a();

    @Override
    public Random b() {
        Object obj = this.implStorage.get();
        i_2.d(obj, "implStorage.get()");
        return (Random) obj;
    }
}
