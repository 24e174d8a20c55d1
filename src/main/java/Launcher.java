public final class Launcher implements Runnable {
    public int value;

    // Runs e.a(value) on a background thread; e.ah stays set until it finishes
    public Launcher(int value) {
        this.value = value;
        // Set before the thread starts, so e.ah is already true on return.
        e.ah = true;
		new Thread(this).start();
    }
    
    public final void run() {
        e.a(value);
		e.ah = false;
    }
}
