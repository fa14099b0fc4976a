/**
 * Gate a thread can block on: awaitSignal waits until setSignaled(true) is called, rechecking
 * after every wakeup, and a timeout of 0 waits without limit.
 */
class SignalLock
{
    protected boolean signaled;

    public SignalLock()
    {
        signaled = false;
    }

    public synchronized void setSignaled(boolean signaled)
    {
        this.signaled = signaled;
        notify();
    }

    public synchronized boolean awaitSignal(long millis)
    {
        while(!signaled)
        {
            try
            {
                wait(millis);
            }
            catch(InterruptedException ignore) {}
        }
        return signaled;
    }
}
