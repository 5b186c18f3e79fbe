package nl.garrivan.zigbee;

import java.util.Objects;

import nl.garrivan.zigbee.types.Addr16;
import nl.garrivan.zigbee.types.Addr64;

/**
 * Class to wrap remote IEEE addresses with the application endpoint. As specific devices support multiple zigbee endpoints, this
 * information is needed as well for deciding from which endpoint frames are received and to what endpoint they have to be sent.
 */
public class RemoteAddress {
    /**
     * All fields are final, so instances can serve as map keys. Equality and hash use all three
     * fields.
     */
    private final Addr64 addr64;
    private final Addr16 addr16;
    private final int endpoint;

    public RemoteAddress(Addr64 addr64, Addr16 addr16, int endpoint) {
        this.addr64 = addr64;
        this.addr16 = addr16;
        this.endpoint = endpoint;
    }

    public Addr64 getAddr64() {
        return this.addr64;
    }

    public Addr16 getAddr16() {
        return this.addr16;
    }

    public int getEndpoint() {
        return this.endpoint;
    }

    @Override
    public String toString() {
        return "RemoteAddress [addr16=" + this.addr16 + ", addr64=" + this.addr64 + ", endpoint=" + this.endpoint + "]";
    }

    @Override
    public int hashCode() {
        // Standard 31-based hash in which null addresses count as 0. Example: both addresses null
        // and endpoint 1 give 31 * 31 + 1 = 962.
        final int prime = 31;
        int result = 1;
        result = prime * result + ((this.addr16 == null) ? 0 : this.addr16.hashCode());
        result = prime * result + ((this.addr64 == null) ? 0 : this.addr64.hashCode());
        result = prime * result + this.endpoint;
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || (getClass() != obj.getClass())) {
            return false;
        }
        final RemoteAddress other = (RemoteAddress) obj;
        // The same device on two endpoints gives two unequal addresses.
        if (Objects.equals(addr16, other.addr16) && Objects.equals(addr64, other.addr64) && (this.endpoint == other.endpoint)) {
            return true;
        }
        return false;
    }
}
